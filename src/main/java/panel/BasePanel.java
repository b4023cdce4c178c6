/*
 * Abstract base for the entity edit panels. It holds one shared status converter and two lists of
 * components that subclasses register in their constructors. Each subclass supplies how the edited
 * entity is read and replaced.
 */
package panel;

import converter.BaseConverter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public abstract class BasePanel extends JPanel {

    protected BaseConverter statusConverter = new BaseConverter();
    private List<Component> baseEditableOnAdd = new ArrayList<Component>();
    private List<Component> baseEditableAlways = new ArrayList<Component>();

    protected void addBaseEditableOnAdd(Component component) {
        baseEditableOnAdd.add(component);
    }

    protected void addBaseEditableAlways(Component component) {
        baseEditableAlways.add(component);
    }

    /**
     * Returns the field itself, not a copy, so callers see later registrations and any change they
     * make affects the panel's list.
     */
    public List<Component> getBaseEditableOnAdd() {
        return baseEditableOnAdd;
    }

    public List<Component> getBaseEditableAlways() {
        return baseEditableAlways;
    }

    public abstract Object getEntity();

    public abstract void setEntity(Object entity);
}
