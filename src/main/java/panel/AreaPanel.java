/*
 * Edit panel for an Area record with a single code field. Callers hand an entity in and read it
 * back through setEntity and getEntity, which store it on an EntityContainer. A two-way binding
 * reads ${area.areaCode} through that container, so the text field follows whichever area it
 * holds. The binding group is assembled field by field and only activated at the end of
 * initComponents. The code field is registered with BasePanel through addBaseEditableOnAdd.
 */
package panel;

import entity.Area;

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

public class AreaPanel extends BasePanel {
    private JTextField areaCodeField;
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private BindingGroup bindingGroup;

    /**
     * Creates new form AreaPanel
     */
    public AreaPanel() {
        initComponents();
        // Registration needs the field created, so it must run after initComponents.
        addBaseEditableOnAdd(areaCodeField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getArea();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast throws ClassCastException for any non-Area object; null passes the cast and
        // leaves the container holding null.
        entityContainer.setArea((Area) entity);
    }

    /**
     * This method is called from within the constructor to initialize the
     * panel.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        areaCodeField = new JTextField();
        jLabel1 = new JLabel();

        areaCodeField.setName("areaCodeField"); // NOI18N

        // READ_WRITE copies edits in the field back into the area's areaCode, as well as showing
        // the stored value.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${area.areaCode}"), areaCodeField, BeanProperty.create("text"), "areaCodeFieldText");
        // A null or unreadable code, including when no area is set, shows as an empty field
        // instead of failing the binding.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Code:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The label sits in a trailing-aligned column and the field in a second column. The field
        // prefers 445 pixels but may grow up to Short.MAX_VALUE as the panel widens.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(areaCodeField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Label and field share a baseline row; the final gap absorbs any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Nothing is synced until bind runs here, after every binding has been added.
        bindingGroup.bind();
    }// </editor-fold>

}
