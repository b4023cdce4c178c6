/*
 * Edits a Salesman's code and name through two text fields bound READ_WRITE to ${salesman...}
 * paths on a private EntityContainer. initComponents creates the fields and binds them, then
 * places them beside a column of labels and activates the bindings. The constructor afterwards
 * registers the code field through addBaseEditableOnAdd and the name field through
 * addBaseEditableAlways. getEntity and setEntity read and replace the Salesman inside the
 * container that both bindings use as their source.
 */
package panel;

import entity.Salesman;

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

public class SalesmanPanel extends BasePanel {
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField salesManCodeField;
    private JTextField salesManNameField;
    private BindingGroup bindingGroup;

    /**
     * Creates new form SalesmanPanel
     */
    public SalesmanPanel() {
        // The registrations need the fields built by initComponents, so they must come after it or
        // they would pass null.
        initComponents();
        // Only the code goes through the on-add registration; the name uses the always
        // registration.
        addBaseEditableOnAdd(salesManCodeField);
        addBaseEditableAlways(salesManNameField);
    }

    @Override
    public Object getEntity() {
        // Returns the container's Salesman, which already carries whatever the bindings have
        // written back from the two fields.
        return entityContainer.getSalesman();
    }

    @Override
    public void setEntity(Object entity) {
        // A non-Salesman argument fails the cast with ClassCastException; null passes, and both
        // fields then show the empty string set as their unreadable value.
        entityContainer.setSalesman((Salesman) entity);
    }

    /**
     * This method is called from within the constructor to initialize the
     * panel.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        salesManCodeField = new JTextField();
        jLabel1 = new JLabel();
        salesManNameField = new JTextField();
        jLabel2 = new JLabel();

        salesManCodeField.setName("salesManCodeField"); // NOI18N

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${salesman.salesManCode}"), salesManCodeField, BeanProperty.create("text"), "salesManCodeFieldText");
        // A null code, or a path made unreadable by a missing salesman, gives the field an empty
        // string rather than null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Code:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        salesManNameField.setName("salesManNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${salesman.salesManName}"), salesManNameField, BeanProperty.create("text"), "salesManNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels share a column aligned on their trailing edge; both fields prefer 445 px and
        // stretch to Short.MAX_VALUE as the panel widens.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(salesManCodeField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                    .addComponent(salesManNameField, GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(salesManCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(salesManNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Turns on both bindings, loading the container's current values into the fields; bindings
        // added to the group later would not be bound by this call.
        bindingGroup.bind();
    }// </editor-fold>

}
