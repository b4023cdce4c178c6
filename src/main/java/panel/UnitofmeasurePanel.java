/*
 * Edits a Unitofmeasure record with a code field, a description field and a status combo. Each is
 * bound read-write through Beans Binding to a property under entityContainer's unitofmeasure.
 * setEntity puts the record into that container and getEntity takes it out, so edits made in the
 * controls are already in the record getEntity returns. Only the code field is registered in the
 * inherited on-add group, while the description and status go in the always group.
 */
package panel;

import entity.Unitofmeasure;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class UnitofmeasurePanel extends BasePanel {
    /**
     * Single binding source shared by all three controls. It must stay the same instance, because
     * the bindings were created against it.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JComboBox statusField;
    private JTextField unitOfMeasureCodeField;
    private JTextField unitOfMeasureDescField;
    private BindingGroup bindingGroup;

    /**
     * Creates new form UnitofmeasurePanel
     */
    public UnitofmeasurePanel() {
        // Creates the fields first, since registering before this would pass null components.
        initComponents();
        addBaseEditableOnAdd(unitOfMeasureCodeField);
        addBaseEditableAlways(unitOfMeasureDescField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getUnitofmeasure();
    }

    @Override
    public void setEntity(Object entity) {
        // A null passes the cast and leaves the paths unreadable, so both text fields show empty
        // strings and the combo shows a null selection. An object of another class throws
        // ClassCastException.
        entityContainer.setUnitofmeasure((Unitofmeasure) entity);
    }

    /**
     * This method is called from within the constructor to initialize the
     * panel.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        unitOfMeasureCodeField = new JTextField();
        unitOfMeasureDescField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        statusField = new JComboBox<>();
        jLabel6 = new JLabel();

        unitOfMeasureCodeField.setName("unitOfMeasureCodeField"); // NOI18N

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${unitofmeasure.unitOfMeasureCode}"), unitOfMeasureCodeField, BeanProperty.create("text"), "unitOfMeasureCodeFieldText");
        // A null code, or no record at all, shows as an empty string instead of null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        unitOfMeasureDescField.setName("unitOfMeasureDescField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${unitofmeasure.unitOfMeasureDesc}"), unitOfMeasureDescField, BeanProperty.create("text"), "unitOfMeasureDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        // Items come from the inherited statusConverter, which also converts values on the status
        // binding, so the combo and the record use matching forms.
        statusField.setModel(statusConverter.getModel());
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${unitofmeasure.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // A null or unreadable status sets the combo's selectedItem to null, so nothing appears
        // selected.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:"); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels form one right-aligned column. The three inputs form a second column that prefers
        // a width of 445 and can grow to Short.MAX_VALUE as the panel widens.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel6)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusField, GroupLayout.Alignment.TRAILING, 0, 445, Short.MAX_VALUE)
                    .addComponent(unitOfMeasureCodeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .addComponent(unitOfMeasureDescField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The final container gap can grow to Short.MAX_VALUE, so extra height collects below the
        // status row and the rows stay at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(unitOfMeasureCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(unitOfMeasureDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activates all bindings at once, loading the current record into the controls after the
        // combo model is in place.
        bindingGroup.bind();
    }// </editor-fold>

}
