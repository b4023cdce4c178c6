/*
 * Edits a Site's code and area through a text field for the code and a BaseLookup of the Area
 * kind. Both are bound READ_WRITE to ${site...} paths on a private EntityContainer. initComponents
 * builds and binds them, lays them out as two labelled rows, matches the area label's height to
 * the lookup, then activates the bindings. The constructor registers the code through
 * addBaseEditableOnAdd and the lookup through addBaseEditableAlways. getEntity and setEntity read
 * and replace the Site held in the container.
 */
package panel;

import entity.Site;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class SitePanel extends BasePanel {
    private BaseLookup areaCodeField;
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField siteCodeField;
    /**
     * Holds both bindings, which become active only when bind() runs at the end of initComponents.
     */
    private BindingGroup bindingGroup;

    /**
     * Creates new form SitePanel
     */
    public SitePanel() {
        // The registrations below need the components created in initComponents, so they must
        // follow it.
        initComponents();
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(areaCodeField);
    }

    @Override
    public Object getEntity() {
        // Returns the container's Site, which already holds what the bindings have written back
        // from the code field and the lookup.
        return entityContainer.getSite();
    }

    @Override
    public void setEntity(Object entity) {
        // Any argument that is not a Site fails the cast with ClassCastException; null passes, and
        // the code field then shows an empty string while the lookup receives null.
        entityContainer.setSite((Site) entity);
    }

    /**
     * This method is called from within the constructor to initialize the
     * panel.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        siteCodeField = new JTextField();
        jLabel1 = new JLabel();
        areaCodeField = new BaseLookup();
        jLabel2 = new JLabel();

        siteCodeField.setName("siteCodeField"); // NOI18N

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.siteCode}"), siteCodeField, BeanProperty.create("text"), "siteCodeFieldText");
        // A null code, or a path that cannot be read because no site is set, shows as an empty
        // field rather than null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Code:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        // The Area lookup type is set before binding, and the binding below exchanges the whole
        // areaCode object through the lookup's entity property rather than as text.
        areaCodeField.setLookupType(BaseLookup.LookupType.Area);
        areaCodeField.setName("areaCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.areaCode}"), areaCodeField, BeanProperty.create("entity"), "areaCodeFieldEntity");
        // A null areaCode, or an unreadable path, hands the lookup null.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Area:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The two labels sit in a column aligned on their trailing edge; the code field and the
        // lookup prefer 445 px and stretch to Short.MAX_VALUE.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .addComponent(areaCodeField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The code row aligns on baseline, while the area row uses LEADING, so the lookup and its
        // label align by top edge.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Giving the label the lookup's height keeps its vertically centred text level with the
        // lookup in that top-aligned row.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel2, areaCodeField});

        // Activates both bindings and loads the container's current Site values into the field and
        // the lookup.
        bindingGroup.bind();
    }// </editor-fold>

}
