/*
 * Edits a Series record's code, description, last series and length through four text fields. Each
 * field is bound READ_WRITE to a ${series...} path on a private EntityContainer. initComponents
 * builds and binds the fields, stacks them as labelled rows, and only then activates the binding
 * group. The constructor then registers the code with addBaseEditableOnAdd and the other three
 * fields with addBaseEditableAlways. getEntity and setEntity work on the Series held in the
 * container, which is the single source for all four bindings.
 */
package panel;

import entity.Series;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class SeriesPanel extends BasePanel {
    /**
     * Source object of all four bindings; the edited Series lives inside it, not in a field of
     * this panel.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JTextField lastSeriesField;
    private JTextField seriesCodeField;
    private JTextField seriesDescField;
    private JTextField seriesLengthField;
    /**
     * Holds the four bindings, which stay inactive until bind() runs at the end of initComponents.
     */
    private BindingGroup bindingGroup;

    /**
     * Creates new form SeriesPanel
     */
    public SeriesPanel() {
        // Registration must follow initComponents, because the fields are still null before it
        // runs.
        initComponents();
        // The code alone uses the on-add registration; description, last series and length share
        // the always registration.
        addBaseEditableOnAdd(seriesCodeField);
        addBaseEditableAlways(seriesDescField);
        addBaseEditableAlways(lastSeriesField);
        addBaseEditableAlways(seriesLengthField);
    }

    @Override
    public Object getEntity() {
        // Returns the container's Series, carrying any typed text that the bindings have already
        // written back.
        return entityContainer.getSeries();
    }

    @Override
    public void setEntity(Object entity) {
        // Any argument that is not a Series fails the cast with ClassCastException; null passes,
        // and all four fields then show their empty unreadable value.
        entityContainer.setSeries((Series) entity);
    }

    /**
     * This method is called from within the constructor to initialize the
     * panel.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        seriesCodeField = new JTextField();
        jLabel1 = new JLabel();
        seriesDescField = new JTextField();
        jLabel2 = new JLabel();
        lastSeriesField = new JTextField();
        jLabel3 = new JLabel();
        seriesLengthField = new JTextField();
        jLabel4 = new JLabel();

        seriesCodeField.setName("seriesCodeField"); // NOI18N

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${series.seriesCode}"), seriesCodeField, BeanProperty.create("text"), "seriesCodeFieldText");
        // A null code, or a path that cannot be read because no series is set, gives the field an
        // empty string instead of null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Code:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        seriesDescField.setName("seriesDescField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${series.seriesDesc}"), seriesDescField, BeanProperty.create("text"), "seriesDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        lastSeriesField.setName("lastSeriesField"); // NOI18N

        // Last series is bound as plain text with no converter, so the field's text property
        // carries the value to and from the record as it stands.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${series.lastSeries}"), lastSeriesField, BeanProperty.create("text"), "lastSeriesFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Last Series:"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        seriesLengthField.setName("seriesLengthField"); // NOI18N

        // Length is also bound through the text property with no converter attached, like the
        // other three fields.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${series.seriesLength}"), seriesLengthField, BeanProperty.create("text"), "seriesLengthFieldText");
        // As with the other fields, a null or unreadable length shows as an empty field.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Length:"); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Four labels sit in a column aligned on their trailing edge, beside four fields that
        // prefer 445 px and all stretch together to Short.MAX_VALUE.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(seriesCodeField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .addComponent(seriesDescField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .addComponent(lastSeriesField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .addComponent(seriesLengthField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE))
                .addContainerGap())
        );
        // One baseline-aligned row per field, top to bottom: code, description, last series,
        // length. Related gaps separate the rows, and the bottom container gap may grow to
        // Short.MAX_VALUE, so it absorbs any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(seriesDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lastSeriesField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(seriesLengthField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activates all four bindings at once and loads the container's current values into the
        // fields.
        bindingGroup.bind();
    }// </editor-fold>

}
