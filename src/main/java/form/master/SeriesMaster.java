/*
 * Builds a window for browsing and editing Series rows. At construction it loads every Series
 * through JPA into an observable list, shows that list read-only in a four-column table, and binds
 * the selected row to a SeriesPanel. The constructor then hands the table, the list, the filter
 * controls, the five action buttons and the panel's component groups to BaseMaster, whose
 * inherited logic drives them. canDelete passes the entity name and one dotted Entity.field string
 * to BaseMaster's own canDelete overload.
 */
package form.master;

import entity.Series;

import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.observablecollections.ObservableCollections;

import panel.SeriesPanel;

public class SeriesMaster extends BaseMaster {
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Null when the class is built inside a GUI builder, because initComponents then skips opening
     * the persistence unit.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * The same list object is bound to seriesTable and passed to the base class, so both see the
     * same rows.
     */
    private List<Series> seriesList;
    private SeriesPanel seriesPanel;
    private Query seriesQuery;
    private JTable seriesTable;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first: every setter below receives a field it creates, and calling
     * them earlier would pass null.
     */
    public SeriesMaster() {
        initComponents();
        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(seriesTable);
        // Adds or removes made on this observable list through its own methods appear in the bound
        // table without rebinding.
        setBaseList(seriesList);
        setBaseClass(Series.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // Registers the panel's getBaseEditableOnAdd and getBaseEditableAlways groups with the
        // base class. The panel was created in initComponents, so it is non-null here.
        addBaseEditableOnAdd(seriesPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(seriesPanel.getBaseEditableAlways());
    }

    /**
     * The raw JTableBinding and the untyped getResultList() result passed into a List<Series>
     * would otherwise raise unchecked warnings.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        bindingGroup = new BindingGroup();
        // Beans.isDesignTime() is true only inside a GUI builder. There the database is not
        // touched, and these three fields fall back to null, null and an empty list. At run time
        // every SeriesMaster instance opens its own factory on the "PU" unit.
        entityManager = java.beans.Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // Uses the entityManager from the line above, so these three statements must keep their
        // order.
        seriesQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Series s");
        // The query runs once, here. The list is a snapshot taken at construction, in whatever
        // order the provider returns, since the JPQL has no ORDER BY.
        seriesList = java.beans.Beans.isDesignTime() ? Collections.<Series>emptyList() : ObservableCollections.observableList(seriesQuery.getResultList());
        filterComboBox = new JComboBox<>();
        jScrollPane1 = new JScrollPane();
        seriesTable = new JTable();
        filterField = new JTextField();
        filterButton = new JButton();
        seriesPanel = new SeriesPanel();
        editButton = new JButton();
        cancelButton = new JButton();
        saveButton = new JButton();
        addButton = new JButton();
        deleteButton = new JButton();

        filterComboBox.setName("filterComboBox"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        seriesTable.setName("seriesTable"); // NOI18N

        // READ makes the table follow the list without ever writing back. Each column below reads
        // one bean property through an EL expression and is marked non-editable.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, seriesList, seriesTable, "seriesTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seriesCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seriesDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Declaring Long and Integer as column classes lets JTable choose its number renderer,
        // which right-aligns values.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${lastSeries}"));
        columnBinding.setColumnName("Last Series");
        columnBinding.setColumnClass(Long.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seriesLength}"));
        columnBinding.setColumnName("Length");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // The table binding is bound immediately, which creates its four columns. The selection
        // binding is bound later by bindingGroup.bind().
        jTableBinding.bind();
        jScrollPane1.setViewportView(seriesTable);
        filterField.setName("filterField"); // NOI18N

        // The mnemonics F, E, C, S, A and D are all distinct, so each button has its own keyboard
        // shortcut.
        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        seriesPanel.setName("seriesPanel"); // NOI18N

        // Pushes the table's selectedElement into the panel's entity property, so selecting a row
        // shows that Series in SeriesPanel.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, seriesTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), seriesPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "seriesPanelEntity");
        // When no row is selected the source is null, and the panel then receives null. An
        // unreadable source is treated the same way.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        // Horizontally, four rows are stacked. The filter combo is fixed at 228 pixels. The filter
        // field starts at 306 and absorbs any extra width. The button row is pushed right by a
        // leading gap that can stretch.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 617, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(filterButton)
                .addGap(6, 6, 6))
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(seriesPanel, GroupLayout.DEFAULT_SIZE, 619, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(addButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(editButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(deleteButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(saveButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton)
                .addContainerGap())
        );
        // Vertically, only the scroll pane can grow, from a preferred 208 up to Short.MAX_VALUE.
        // The filter row, panel and buttons stay at preferred height, so any extra window height
        // goes to the table.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(seriesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the selection binding added above, so the panel starts showing whatever row is
        // selected.
        bindingGroup.bind();

        // Sizes the window to the layout's preferred sizes, for example a table area of about 617
        // by 208 pixels plus the other rows.
        pack();
    }// </editor-fold>

    /**
     * Returns whatever the inherited check reports for "Series" with the single path
     * "Itemgroup.seriesCode". Each argument after the first is an entity name and a field name
     * joined by a dot.
     */
    @Override
    protected boolean canDelete() {
        return canDelete("Series", "Itemgroup.seriesCode");
    }

}
