/*
 * Edit form for one Item record, showing description, model, item group, price and status fields.
 * Each widget is tied by a READ_WRITE binding to a path under item in a private EntityContainer,
 * so values flow both ways between the widgets and the Item held there. The caller supplies the
 * record through setEntity, which replaces the container's item and fires the change event that
 * makes every binding re-read its source; getEntity hands back that same object, which widget
 * edits have been writing into. The item group lookup leaves out the groups BREADS and CAKES.
 */
package panel;

import entity.Item;

import lookup.BaseLookup;

public class ExpensesPanel extends BasePanel {

    /**
     * Creates new form ExpensesPanel
     */
    public ExpensesPanel() {
        // Must run first, because it creates every widget and the container; the calls below would
        // pass null fields if moved above it.
        initComponents();
        // Registers the five editable widgets with the inherited addBaseEditableAlways; a widget
        // added to the form later is not covered unless it is registered here too.
        addBaseEditableAlways(itemGroupCodeField);
        addBaseEditableAlways(itemDescField);
        addBaseEditableAlways(itemSpecsField);
        addBaseEditableAlways(sellingPriceField);
        addBaseEditableAlways(statusField);
    }

    /**
     * Returns the container's current Item, which is null until setEntity has been called; widget
     * edits are written into this object through the bindings.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getItem();
    }

    /**
     * The cast throws ClassCastException for a non-Item argument. Storing a new item fires the
     * item change event, and all five bindings re-read their fields because each path starts with
     * item; null clears them to their null values.
     */
    @Override
    public void setEntity(Object entity) {
        entityContainer.setItem((Item) entity);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents


    private void initComponents() {

        // The group collects every binding built below so that a single bind() call at the end
        // starts them together.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // The container is created before the bindings because each binding uses it as its source
        // object.
        entityContainer = new panel.EntityContainer();
        itemDescField = new javax.swing.JTextField();
        itemSpecsField = new javax.swing.JTextField();
        statusField = new javax.swing.JComboBox<>();
        jLabel4 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        itemGroupCodeField = new lookup.BaseLookup();
        jLabel2 = new javax.swing.JLabel();
        sellingPriceField = new javax.swing.JFormattedTextField();
        jLabel5 = new javax.swing.JLabel();

        itemDescField.setName("itemDescField"); // NOI18N

        // READ_WRITE copies the item's description into the field and copies typed text back into
        // item.itemDesc.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.itemDesc}"), itemDescField, org.jdesktop.beansbinding.BeanProperty.create("text"), "itemDescFieldText"); // NOI18N
        // A null or unreadable description shows as empty text in the field instead of null.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        itemSpecsField.setName("itemSpecsField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.itemSpecs}"), itemSpecsField, org.jdesktop.beansbinding.BeanProperty.create("text"), "itemSpecsFieldText"); // NOI18N
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        // The same statusConverter object supplies the combo box choices here and converts values
        // for the binding further down.
        statusField.setModel(statusConverter.getModel());
        statusField.setName("statusField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem"); // NOI18N
        // A null or unreadable status sets the selected item to null, which leaves the combo box
        // with no selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Model:");
        jLabel4.setName("jLabel4"); // NOI18N

        jLabel3.setText("Description:");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        // Excludes the BREADS and CAKES item groups from the lookup's results.
        itemGroupCodeField.setFilter("AND ItemGroupCode NOT IN ('BREADS', 'CAKES')");
        // The lookup type sets which kind of record the lookup searches, here item groups.
        itemGroupCodeField.setLookupType(BaseLookup.LookupType.Itemgroup);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        // Binds the lookup's entity property, not its displayed text, to item.itemGroupCode, so
        // choosing a group in the lookup writes the chosen object into the item.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.itemGroupCode}"), itemGroupCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "itemGroupCodeFieldEntity"); // NOI18N
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Item Group:");
        jLabel2.setName("jLabel2"); // NOI18N

        // Displays the price with thousands separators and two decimals; a value of 1234.5 shows
        // as 1,234.50.
        sellingPriceField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        sellingPriceField.setName("sellingPriceField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.sellingPrice}"), sellingPriceField, org.jdesktop.beansbinding.BeanProperty.create("value"), "sellingPriceFieldValue"); // NOI18N
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // DoubleConverter translates values passing in both directions between item.sellingPrice
        // and the field's value.
        binding.setConverter(new converter.DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel5.setText("Price:");
        jLabel5.setName("jLabel5"); // NOI18N

        // Lays out two columns of label and field pairs: description and model on the left, then
        // item group, price and status on the right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(itemDescField, javax.swing.GroupLayout.DEFAULT_SIZE, 312, Short.MAX_VALUE)
                    .addComponent(itemSpecsField))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel6)
                    .addComponent(jLabel5))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(statusField, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(itemGroupCodeField, javax.swing.GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
                    .addComponent(sellingPriceField))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(itemDescField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel3)))
                    .addComponent(itemGroupCodeField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(itemSpecsField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4))
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(sellingPriceField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel5)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addContainerGap())
        );

        // Gives the description field and its label the same height so their baselines line up in
        // the first row.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {itemDescField, jLabel3});

        // Does the same for the model field and its label in the second row.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {itemSpecsField, jLabel4});

        // Until this call none of the bindings copies values; it must come after every addBinding
        // above so all five bindings start together.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityContainer entityContainer;
    private javax.swing.JTextField itemDescField;
    /**
     * Held as a field so the constructor can register it after initComponents has created it.
     */
    private lookup.BaseLookup itemGroupCodeField;
    private javax.swing.JTextField itemSpecsField;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JFormattedTextField sellingPriceField;
    /**
     * Declared without a type argument; its items come from the model that statusConverter
     * supplies.
     */
    private javax.swing.JComboBox statusField;
    /**
     * Keeps the binding group alive for the life of the panel, so the bindings stay active after
     * initComponents returns.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;

    // End of variables declaration//GEN-END:variables
}
