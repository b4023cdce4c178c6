/*
 * A Swing form for editing a single Discount: a description, five percentage fields and a status
 * combo box. Each input is tied to a property of the current discount by a READ_WRITE Beans
 * Binding. The path runs through entityContainer, so setEntity swaps the object being edited and
 * getEntity reads it back. The constructor builds the components and bindings, starts them, and
 * then passes each input to addBaseEditableAlways from BasePanel.
 */
package panel;

import converter.FloatConverter;

import entity.Discount;

import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class DiscountPanel extends BasePanel {

    /**
     * initComponents must run before the addBaseEditableAlways calls, because the field references
     * are still null until it creates them. Only the seven inputs are passed on; the labels are
     * not.
     */
    public DiscountPanel() {
        initComponents();

        addBaseEditableAlways(descriptionField);
        addBaseEditableAlways(percentage1Field);
        addBaseEditableAlways(percentage2Field);
        addBaseEditableAlways(percentage3Field);
        addBaseEditableAlways(percentage4Field);
        addBaseEditableAlways(percentage5Field);
        addBaseEditableAlways(statusField);
    }

    /**
     * Returns the Discount currently held by entityContainer. Through their bindings, the edits
     * made in the fields land on that same object.
     */
    public Object getEntity() {
        return entityContainer.getDiscount();
    }
    
    /**
     * The cast accepts only a Discount or null; any other type throws ClassCastException. Every
     * binding path starts at entityContainer's discount property, so the value set here is what
     * the fields show and edit.
     */
    public void setEntity(Object entity) {
        entityContainer.setDiscount((Discount) entity);
    }
    
    
    /**
     * Builds every component, adds one binding per input to bindingGroup, and lays out the form.
     * The bindings do nothing until bindingGroup.bind() at the end, so any new binding must be
     * added to the group before that call.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        descriptionField = new JTextField();
        jLabel6 = new JLabel();
        statusField = new JComboBox<>();
        jLabel1 = new JLabel();
        percentage1Field = new JFormattedTextField();
        jLabel11 = new JLabel();
        percentage2Field = new JFormattedTextField();
        percentage3Field = new JFormattedTextField();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();
        percentage4Field = new JFormattedTextField();
        percentage5Field = new JFormattedTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();

        descriptionField.setName("descriptionField"); // NOI18N

        // READ_WRITE lets the text field and discountDesc update each other in both directions.
        // The label "descriptionFieldText" only names the binding within the group.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${discount.discountDesc}"), descriptionField, BeanProperty.create("text"), "descriptionFieldText");
        // A null description is shown as an empty string rather than null. The unreadable value on
        // the next line is used when the EL path cannot be resolved.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:"); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        // The same statusConverter object supplies both the combo box model and, below, the
        // converter for this binding. This keeps the listed items and the values written to
        // discount.status coming from one source.
        statusField.setModel(statusConverter.getModel());
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${discount.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // A null or unreadable status leaves the combo box with a null selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel1.setText("Description:"); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        // A DecimalFormat pattern ending in % multiplies by 100 when formatting and divides by 100
        // when parsing. So a stored 0.125 displays as "12.50%", and typing "12.50%" yields 0.125.
        // The pattern "#0.00" always shows at least one integer digit and exactly two decimals.
        percentage1Field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.00%"))));
        percentage1Field.setName("percentage1Field"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${discount.percentage1}"), percentage1Field, BeanProperty.create("value"), "percentage1Field");
        // A null percentage leaves the field's value null. FloatConverter sits between the
        // formatter's Number value and the discount property.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new FloatConverter());
        bindingGroup.addBinding(binding);

        jLabel11.setText("Percentage 1:"); // NOI18N
        jLabel11.setName("jLabel11"); // NOI18N

        // Same percent format as the first field. Changing the pattern means updating all five
        // fields to keep them consistent.
        percentage2Field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.00%"))));
        percentage2Field.setName("percentage2Field"); // NOI18N

        // The binding has the same shape as percentage1's, but targets percentage2. Each of the
        // five fields gets its own FloatConverter instance.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${discount.percentage2}"), percentage2Field, BeanProperty.create("value"), "percentage2Field");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new FloatConverter());
        bindingGroup.addBinding(binding);

        // Same percent format and binding setup as the fields above.
        percentage3Field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.00%"))));
        percentage3Field.setName("percentage3Field"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${discount.percentage3}"), percentage3Field, BeanProperty.create("value"), "percentage3Field");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new FloatConverter());
        bindingGroup.addBinding(binding);

        jLabel12.setText("Percentage 2:"); // NOI18N
        jLabel12.setName("jLabel12"); // NOI18N

        jLabel13.setText("Percentage 3:"); // NOI18N
        jLabel13.setName("jLabel13"); // NOI18N

        // Same percent format and binding setup as the fields above.
        percentage4Field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.00%"))));
        percentage4Field.setName("percentage4Field"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${discount.percentage4}"), percentage4Field, BeanProperty.create("value"), "percentage4FieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new FloatConverter());
        bindingGroup.addBinding(binding);

        // Same percent format and binding setup as the fields above.
        percentage5Field.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#0.00%"))));
        percentage5Field.setName("percentage5Field"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${discount.percentage5}"), percentage5Field, BeanProperty.create("value"), "percentage5FieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new FloatConverter());
        bindingGroup.addBinding(binding);

        jLabel2.setText("Percentage 4:"); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setText("Percentage 5:"); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        // Horizontally, the form has two columns: right-aligned labels on the left, inputs on the
        // right. The status label is placed apart from the others, after a fixed 62-pixel gap
        // rather than in the right-aligned label group. The status combo box has minimum 0,
        // preferred 435 and an unbounded maximum, which sets the width of the input column.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(62, 62, 62)
                        .addComponent(jLabel6))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel11, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel12, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel13, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel3, GroupLayout.Alignment.TRAILING))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(percentage3Field)
                    .addComponent(percentage2Field)
                    .addComponent(percentage1Field)
                    .addComponent(descriptionField)
                    .addComponent(statusField, 0, 435, Short.MAX_VALUE)
                    .addComponent(percentage4Field)
                    .addComponent(percentage5Field))
                .addContainerGap())
        );
        // Vertically, there is one row per field, in the order description, percentages 1 to 5,
        // then status. Each row aligns its label and input on their baseline. Inputs keep their
        // preferred height, and the final container gap grows to absorb any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(descriptionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(percentage1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(percentage2Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(percentage3Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(percentage4Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(percentage5Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activates every binding in the group, which copies the current discount values into the
        // fields.
        bindingGroup.bind();
    }

    private JTextField descriptionField;
    /**
     * Holds the Discount being edited. All bindings observe it, so replacing its discount is how
     * the panel switches objects.
     */
    private EntityContainer entityContainer;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    /**
     * The five percentage fields use identical percent formatters and converters and differ only
     * in which discountN property they bind.
     */
    private JFormattedTextField percentage1Field;
    private JFormattedTextField percentage2Field;
    private JFormattedTextField percentage3Field;
    private JFormattedTextField percentage4Field;
    private JFormattedTextField percentage5Field;
    private JComboBox statusField;
    /**
     * Owns every binding created in initComponents and is bound once, at the end of that method.
     */
    private BindingGroup bindingGroup;
}
