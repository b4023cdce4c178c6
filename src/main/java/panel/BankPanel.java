/*
 * Edit panel for a Bank record with code, name, branch and status fields. setEntity and getEntity
 * store the bank on an EntityContainer, and each field holds a two-way binding to a ${bank.*} path
 * read through that container. Text fields show nulls as empty strings. The status combo draws its
 * model and its value converter from the inherited statusConverter. The code field is registered
 * through addBaseEditableOnAdd, while the other three fields are registered through
 * addBaseEditableAlways. All bindings are collected in one group that is activated only after the
 * layout is built.
 */
package panel;

import entity.Bank;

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

public class BankPanel extends BasePanel {
    private JTextField bankCodeField;
    private JTextField bankNameField;
    private JTextField branchField;
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JComboBox statusField;
    private BindingGroup bindingGroup;

    /**
     * Creates new form BankPanel
     */
    public BankPanel() {
        initComponents();
        // The code field uses a different registration from the name, branch and status fields.
        // These calls need the fields created, so they must follow initComponents.
        addBaseEditableOnAdd(bankCodeField);
        addBaseEditableAlways(bankNameField);
        addBaseEditableAlways(branchField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getBank();
    }

    @Override
    public void setEntity(Object entity) {
        // Non-Bank objects throw ClassCastException at the cast; null passes the cast and is
        // stored as is.
        entityContainer.setBank((Bank) entity);
    }

    /**
     * This method is called from within the constructor to initialize the
     * panel.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        bankCodeField = new JTextField();
        jLabel1 = new JLabel();
        bankNameField = new JTextField();
        jLabel2 = new JLabel();
        branchField = new JTextField();
        jLabel3 = new JLabel();
        statusField = new JComboBox<>();
        jLabel4 = new JLabel();

        bankCodeField.setName("bankCodeField"); // NOI18N

        // READ_WRITE writes edits back into the bank's bankCode; a null or unreadable source shows
        // as an empty string.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${bank.bankCode}"), bankCodeField, BeanProperty.create("text"), "bankCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Code:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        bankNameField.setName("bankNameField"); // NOI18N

        // Bank name and branch use the same two-way pattern, with empty text for null or
        // unreadable values.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${bank.bankName}"), bankNameField, BeanProperty.create("text"), "bankNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Bank Name:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        branchField.setName("branchField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${bank.branch}"), branchField, BeanProperty.create("text"), "branchFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Branch:"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        // The combo's items come from the inherited statusConverter. They must match what the same
        // converter produces when the status binding is read.
        statusField.setModel(statusConverter.getModel());
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${bank.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // Null rather than an empty string is used here because the target is the combo's
        // selectedItem, so a missing status leaves nothing selected.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // The converter translates between the bank's stored status value and the combo item in
        // both directions of the READ_WRITE binding.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:"); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels form one trailing-aligned column and fields a second leading-aligned column. Each
        // field prefers 445 pixels and may stretch to Short.MAX_VALUE. The combo's minimum is 0
        // rather than its default size, so it can shrink further than the text fields.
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
                    .addComponent(bankCodeField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .addComponent(bankNameField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .addComponent(branchField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 445, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each label and its field share a baseline row, with related gaps between rows and a
        // stretchable gap at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bankCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bankNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(branchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activating the group here starts all four bindings together, once every one has been
        // added.
        bindingGroup.bind();
    }// </editor-fold>

}
