/*
 * Edits a Transactiontype record through a Swing form whose controls stay in step with the record
 * through Beans Binding. setEntity places the record into entityContainer, and every control is
 * bound read-write to a property path under that container's transactiontype. Values therefore
 * flow from the record into the fields, and edits flow back into the record. getEntity returns
 * whichever record the container holds at that moment. The constructor builds and binds the
 * controls first, then registers them with the inherited editable groups: the type and series
 * codes go in the on-add group and the rest in the always group.
 */
package panel;

import entity.Transactiontype;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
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

public class TransactionTypePanel extends BasePanel {
    /**
     * Binding source for every control. The bindings are created against this one instance, so the
     * record is swapped through setEntity rather than by replacing the container.
     */
    private EntityContainer entityContainer;
    private JCheckBox isReceivingField;
    private JCheckBox isWithdrawalField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JTextField seriesCodeField;
    private JComboBox statusField;
    private JTextField typeCodeField;
    private JTextField typeDescField;
    private BindingGroup bindingGroup;

    /**
     * Creates new form TransactionTypePanel
     */
    public TransactionTypePanel() {
        // Must run first, because the registration calls below pass the fields, and those stay
        // null until initComponents creates them.
        initComponents();
        addBaseEditableOnAdd(typeCodeField);
        addBaseEditableAlways(typeDescField);
        addBaseEditableOnAdd(seriesCodeField);
        addBaseEditableAlways(isReceivingField);
        addBaseEditableAlways(isWithdrawalField);

        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the container's current record, so it already holds any edits the read-write
        // bindings have written back.
        return entityContainer.getTransactiontype();
    }

    @Override
    public void setEntity(Object entity) {
        // A null passes the cast and leaves the bound paths unreadable. The text fields then show
        // empty strings, the check boxes show unchecked and the status combo gets a null
        // selection. An object of any other class throws ClassCastException here.
        entityContainer.setTransactiontype((Transactiontype) entity);
    }

    /**
     * This method is called from within the constructor to initialize the
     * panel.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Collects every binding so that the single bind() call at the end can activate them all
        // together.
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        typeCodeField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        statusField = new JComboBox<>();
        jLabel6 = new JLabel();
        isReceivingField = new JCheckBox();
        isWithdrawalField = new JCheckBox();
        seriesCodeField = new JTextField();
        typeDescField = new JTextField();
        jLabel3 = new JLabel();

        typeCodeField.setName("typeCodeField"); // NOI18N

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${transactiontype.typeCode}"), typeCodeField, BeanProperty.create("text"), "typeCodeFieldText");
        // An empty string stands in when typeCode is null, and also when the path cannot be read
        // because no record is set, so the field never receives null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Series Code:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Type Code:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        // The combo's items come from the inherited statusConverter. The same object converts
        // values on the binding below, so the selected item and the stored status stay in matching
        // form.
        statusField.setModel(statusConverter.getModel());
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${transactiontype.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // When there is no status, or no record, the combo's selectedItem is set to null, which
        // leaves nothing selected.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:"); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        isReceivingField.setText("Receiving"); // NOI18N
        isReceivingField.setName("isReceivingField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${transactiontype.receiving}"), isReceivingField, BeanProperty.create("selected"), "isReceivingFieldSelected");
        // A null receiving flag or a missing record shows as an unchecked box. Once the user
        // toggles it, READ_WRITE writes a Boolean back into the record.
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        isWithdrawalField.setText("Withdrawal");
        isWithdrawalField.setName("isWithdrawalField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${transactiontype.withdrawal}"), isWithdrawalField, BeanProperty.create("selected"), "isWithdrawalFieldSelected");
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        seriesCodeField.setName("seriesCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${transactiontype.seriesCode}"), seriesCodeField, BeanProperty.create("text"), "seriesCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        typeDescField.setName("typeDescField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${transactiontype.typeDesc}"), typeDescField, BeanProperty.create("text"), "typeDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Description:"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the labels form a right-aligned column. The second column holds the status
        // combo, the series code field, and a row that pairs the type code and description fields
        // with the two check boxes on their right. The status combo prefers a width of 364 but may
        // shrink to 0 or grow up to Short.MAX_VALUE.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(15, 15, 15)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel6)
                            .addComponent(jLabel1)))
                    .addComponent(jLabel2)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel3)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusField, GroupLayout.Alignment.TRAILING, 0, 364, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(typeCodeField)
                            .addComponent(typeDescField))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(isWithdrawalField)
                            .addComponent(isReceivingField)))
                    .addComponent(seriesCodeField))
                .addContainerGap())
        );
        // Vertically, the Receiving box shares the type code row and the Withdrawal box sits
        // beside the description. The gap before the status row can stretch to Short.MAX_VALUE, so
        // extra height pushes the status row to the bottom of the panel.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(typeCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(isReceivingField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(isWithdrawalField)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(typeDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addContainerGap())
        );

        // Activates every binding in the group and copies the record's current values into the
        // controls. It comes after the combo model is set, so the initial status selection is made
        // from the converter's items.
        bindingGroup.bind();
    }// </editor-fold>
}
