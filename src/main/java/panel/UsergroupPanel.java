/*
 * A form for editing a user group, with a code text field, a status combo box and a multi-line
 * rights area, each bound read-write to the usergroup held by an EntityContainer. setEntity puts a
 * group into the container and getEntity reads it back. The status combo takes both its items and
 * its value conversion from statusConverter, which this class does not declare. After
 * initComponents builds everything, the code field goes to addBaseEditableOnAdd, and the status
 * and rights fields go to addBaseEditableAlways.
 */
package panel;

import entity.Usergroup;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class UsergroupPanel extends BasePanel {
    /**
     * Source bean for all three bindings, which reach the group through its usergroup property.
     */
    private EntityContainer entityContainer;
    private JTextField groupCodeField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JScrollPane jScrollPane1;
    private JTextArea rightsField;
    private JComboBox statusField;
    private BindingGroup bindingGroup;

    /**
     * Creates new form UsergroupPanel
     */
    public UsergroupPanel() {
        initComponents();
        // These calls need the components that initComponents has just created.
        addBaseEditableOnAdd(groupCodeField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(rightsField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getUsergroup();
    }

    @Override
    public void setEntity(Object entity) {
        // Any object that is not a Usergroup fails the cast with ClassCastException, while null
        // passes through.
        entityContainer.setUsergroup((Usergroup) entity);
    }

    /**
     * This method is called from within the constructor to initialize the
     * panel.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        groupCodeField = new JTextField();
        jLabel1 = new JLabel();
        statusField = new JComboBox<>();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        rightsField = new JTextArea();
        jLabel3 = new JLabel();

        groupCodeField.setName("groupCodeField"); // NOI18N

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${usergroup.groupCode}"), groupCodeField, BeanProperty.create("text"), "groupCodeFieldText");
        // A null group code, or a path that can't be read, shows as an empty field.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Group Code:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        // The combo items come from statusConverter, and the same object converts the bound value
        // further down, so the items and the converted values share one source.
        statusField.setModel(statusConverter.getModel());
        statusField.setName("statusField"); // NOI18N

        // The combo's selectedItem is bound rather than text, so the converter must turn the
        // stored status into one of the model's items and turn a chosen item back into a status.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${usergroup.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // Null is used here rather than an empty string because the target is a combo selection; a
        // null status, or a path that can't be read, leaves no item selected.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Status:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Columns and rows only set the area's preferred size, and the scroll pane around it shows
        // any text beyond that.
        rightsField.setColumns(20);
        rightsField.setRows(10);
        rightsField.setName("rightsField"); // NOI18N

        // The rights are kept as one text value, so line breaks typed in the area are stored as
        // they are.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${usergroup.rights}"), rightsField, BeanProperty.create("text"), "rightsFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // The scroll pane, not the text area, is the component placed in the layout.
        jScrollPane1.setViewportView(rightsField);

        jLabel3.setText("Rights:"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The status combo's minimum width is 0, so it may shrink below its preferred size, while
        // the other two fields use their default minimums.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(groupCodeField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 445, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The rights row is aligned LEADING instead of BASELINE so its label stays at the top of
        // the 210-pixel pane, and that pane grows to absorb any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(groupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
                    .addComponent(jLabel3))
                .addContainerGap())
        );

        // Activates all three bindings at once.
        bindingGroup.bind();
    }// </editor-fold>

}
