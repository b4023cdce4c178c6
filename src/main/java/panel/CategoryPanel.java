/*
 * Edit form for a category with a code field, a description field and a status combo box. Each one
 * is bound READ_WRITE through Beans Binding to a property of the category held in an entity
 * container. The constructor builds and binds everything in initComponents. It then registers the
 * code field as editable on add and the other two inputs as always editable. getEntity and
 * setEntity reach the category only through that container, so the fields and callers share one
 * category object.
 */
package panel;

import entity.Category;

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

public class CategoryPanel extends BasePanel {
    private JTextField categoryCodeField;
    private JTextField categoryDescField;
    /**
     * Holds the category being edited; every binding path in initComponents starts at its category
     * property.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * Its items come from statusConverter, the same object that converts the bound status value,
     * so the choices and the converted values share one source.
     */
    private JComboBox statusField;
    private BindingGroup bindingGroup;

    /**
     * Creates new form CategoryPanel
     */
    public CategoryPanel() {
        // Must run first: the fields registered below are created inside initComponents and would
        // still be null before it.
        initComponents();
        addBaseEditableOnAdd(categoryCodeField);
        addBaseEditableAlways(categoryDescField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getCategory();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for anything other than a Category; null passes the
        // cast and goes to the container as is.
        entityContainer.setCategory((Category) entity);
    }

    /**
     * This method is called from within the constructor to initialize the
     * panel.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        categoryCodeField = new JTextField();
        jLabel1 = new JLabel();
        categoryDescField = new JTextField();
        jLabel2 = new JLabel();
        statusField = new JComboBox<>();
        jLabel3 = new JLabel();

        categoryCodeField.setName("categoryCodeField"); // NOI18N

        // READ_WRITE keeps the field text and category.categoryCode in step both ways; a null or
        // unreadable code is shown as an empty string.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${category.categoryCode}"), categoryCodeField, BeanProperty.create("text"), "categoryCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Code:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        categoryDescField.setName("categoryDescField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${category.categoryDesc}"), categoryDescField, BeanProperty.create("text"), "categoryDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        statusField.setModel(statusConverter.getModel());
        statusField.setName("statusField"); // NOI18N

        // Binds the selected item to category.status with statusConverter translating between the
        // two; a null or unreadable status becomes a null selection.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${category.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Status:"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels form a right-aligned column and fields a left-aligned column that starts 445
        // pixels wide and stretches with the panel; the combo box's minimum width of 0 lets it
        // shrink below its preferred width.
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
                    .addComponent(categoryCodeField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .addComponent(categoryDescField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 445, Short.MAX_VALUE))
                .addContainerGap())
        );
        // One baseline-aligned row per label and input; the closing gap may grow without limit, so
        // any extra height collects below the status row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(categoryCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(categoryDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Comes after every addBinding call so all three bindings are bound together and the
        // fields take their first values from the container.
        bindingGroup.bind();
    }// </editor-fold>

}
