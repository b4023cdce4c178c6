/*
 * Edit form for an item group with a code field, a description field, an inventory field and a
 * status combo box. Each input is bound READ_WRITE through Beans Binding to a property of the item
 * group held in an entity container. After initComponents builds and binds the form, the
 * constructor puts the code field in the on-add list. The other three inputs go in the
 * always-editable list. getEntity and setEntity pass the item group through the container, the one
 * object all bindings read and write.
 */
package panel;

import entity.Itemgroup;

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

public class ItemgroupPanel extends BasePanel {
    /**
     * Holds the item group being edited; every binding path in initComponents starts at its
     * itemgroup property.
     */
    private EntityContainer entityContainer;
    private JTextField inventoryField;
    private JTextField itemGroupCodeField;
    private JTextField itemGroupDescField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    /**
     * Its items come from statusConverter, which is also the converter on its binding, so the
     * offered choices and converted statuses match.
     */
    private JComboBox statusField;
    private BindingGroup bindingGroup;

    /**
     * Creates new form ItemgroupPanel
     */
    public ItemgroupPanel() {
        // Runs before the registrations below because the fields are only created inside
        // initComponents.
        initComponents();
        addBaseEditableOnAdd(itemGroupCodeField);
        addBaseEditableAlways(itemGroupDescField);
        addBaseEditableAlways(inventoryField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getItemgroup();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for anything other than an Itemgroup; null goes to
        // the container unchanged.
        entityContainer.setItemgroup((Itemgroup) entity);
    }

    /**
     * This method is called from within the constructor to initialize the
     * panel.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        itemGroupCodeField = new JTextField();
        jLabel1 = new JLabel();
        itemGroupDescField = new JTextField();
        jLabel2 = new JLabel();
        inventoryField = new JTextField();
        jLabel3 = new JLabel();
        statusField = new JComboBox<>();
        jLabel4 = new JLabel();

        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        // Two-way text binding for itemgroup.itemGroupCode; a null or unreadable code shows as an
        // empty string.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.itemGroupCode}"), itemGroupCodeField, BeanProperty.create("text"), "itemGroupCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Code:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        itemGroupDescField.setName("itemGroupDescField"); // NOI18N

        // Same two-way text binding for itemgroup.itemGroupDesc, with an empty string when the
        // description is null or unreadable.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.itemGroupDesc}"), itemGroupDescField, BeanProperty.create("text"), "itemGroupDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        inventoryField.setName("inventoryField"); // NOI18N

        // itemgroup.inventory is edited as plain text through the field's text property, with an
        // empty string when it is null or unreadable.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.inventory}"), inventoryField, BeanProperty.create("text"), "inventoryFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Inventory:"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        statusField.setModel(statusConverter.getModel());
        statusField.setName("statusField"); // NOI18N

        // statusConverter translates between itemgroup.status and the selected item both ways; a
        // null or unreadable status gives a null selection.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${itemgroup.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:"); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Four right-aligned labels beside a left-aligned input column that starts 445 pixels wide
        // and stretches horizontally; the combo box's minimum width of 0 lets it narrow below its
        // preferred size.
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
                    .addComponent(itemGroupCodeField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .addComponent(itemGroupDescField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .addComponent(inventoryField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 445, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Four baseline-aligned rows stacked from the top, with an unbounded closing gap so any
        // extra height gathers below the status row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(itemGroupDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(inventoryField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Binds all four bindings after they are added, so the inputs are filled from the
        // container's current item group.
        bindingGroup.bind();
    }// </editor-fold>

}
