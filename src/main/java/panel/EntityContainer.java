/*
 * Holds one current object of each entity type as an observable bean property, so form panels can
 * bind their fields to paths such as item.itemDesc. Every setter follows the same three steps:
 * remember the old value, store the new one, then fire a change event under the property's
 * lower-case name through the shared PropertyChangeSupport. Listeners added through
 * addPropertyChangeListener receive those events, and binding frameworks use them to refresh bound
 * widgets when a whole entity is swapped. Changes made inside an entity after it is stored fire
 * nothing here, because only replacing the reference goes through a setter.
 */
package panel;

import entity.Area;
import entity.Bank;
import entity.Category;
import entity.Customer;
import entity.Customeritem;
import entity.Discount;
import entity.Employee;
import entity.Item;
import entity.Itemgroup;
import entity.Paymentdetails;
import entity.Payrollhours;
import entity.Receiving;
import entity.Salesman;
import entity.Series;
import entity.Shipper;
import entity.Site;
import entity.Supplier;
import entity.Terms;
import entity.Transactiontype;
import entity.Unitofmeasure;
import entity.User;
import entity.Usergroup;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class EntityContainer {

    /**
     * Created with this container as the event source, so listeners see the container itself in
     * PropertyChangeEvent.getSource(); it also keeps the listener list that the add and remove
     * methods at the end of the class change.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * All entity slots start as null and stay null until their setter is called; a getter called
     * before that returns null.
     */
    private Area area;

    private Bank bank;

    private Category category;

    private Customer customer;

    private Customeritem customeritem;

    private Discount discount;

    private Employee employee;

    private Item item;

    private Itemgroup itemgroup;

    private Paymentdetails paymentdetails;

    private Payrollhours payrollhours;

    private Receiving receiving;

    private Salesman salesman;

    private Series series;

    private Shipper shipper;

    private Site site;

    private Supplier supplier;

    private Unitofmeasure unitofmeasure;

    private User user;

    private Usergroup usergroup;

    private Terms terms;

    private Transactiontype transactiontype;

    private Withdrawal withdrawal;

    private Withdrawalsummary withdrawalsummary;

    /**
     * The old value must be read before the field is overwritten, because the event carries both
     * values. Passing null clears the slot and still notifies listeners if a non-null area was
     * held.
     */
    public void setArea(Area value) {
        Area oldValue = this.area;
        this.area = value;
        // The event fires only after the field is updated, so a listener that calls getArea()
        // while handling it already sees the new value. PropertyChangeSupport sends nothing when
        // both values are non-null and equal.
        changeSupport.firePropertyChange("area", oldValue, value);        
    }
    
    public Area getArea() {
        return this.area;
    }

    public void setBank(Bank value) {
        Bank oldValue = this.bank;
        this.bank = value;
        changeSupport.firePropertyChange("bank", oldValue, value);        
    }
    
    public Bank getBank() {
        return this.bank;
    }

    public void setCategory(Category value) {
        Category oldValue = this.category;
        this.category = value;
        changeSupport.firePropertyChange("category", oldValue, value);        
    }
    
    public Category getCategory() {
        return this.category;
    }

    /**
     * Same pattern as setArea, published under the property name customer; the string must match
     * the bean property name exactly, or bindings on that path would never refresh.
     */
    public void setCustomer(Customer value) {
        Customer oldValue = this.customer;
        this.customer = value;
        changeSupport.firePropertyChange("customer", oldValue, value);        
    }
    
    public Customer getCustomer() {
        return this.customer;
    }

    public void setCustomeritem(Customeritem value) {
        Customeritem oldValue = this.customeritem;
        this.customeritem = value;
        changeSupport.firePropertyChange("customeritem", oldValue, value);        
    }
    
    public Customeritem getCustomeritem() {
        return this.customeritem;
    }

    public void setDiscount(Discount value) {
        Discount oldValue = this.discount;
        this.discount = value;
        changeSupport.firePropertyChange("discount", oldValue, value);        
    }
    
    public Discount getDiscount() {
        return this.discount;
    }

    public void setEmployee(Employee value) {
        Employee oldValue = this.employee;
        this.employee = value;
        changeSupport.firePropertyChange("employee", oldValue, value);        
    }
    
    public Employee getEmployee() {
        return this.employee;
    }

    /**
     * ExpensesPanel binds its fields to paths under item, so this setter drives that form. If the
     * same Item is set twice in a row, the second call finds old and new equal and fires no event,
     * so bound fields are not re-read.
     */
    public void setItem(Item value) {
        Item oldValue = this.item;
        this.item = value;
        changeSupport.firePropertyChange("item", oldValue, value);        
    }
    
    public Item getItem() {
        return this.item;
    }

    public void setItemgroup(Itemgroup value) {
        Itemgroup oldValue = this.itemgroup;
        this.itemgroup = value;
        changeSupport.firePropertyChange("itemgroup", oldValue, value);        
    }
    
    public Itemgroup getItemgroup() {
        return this.itemgroup;
    }

    public void setPaymentdetails(Paymentdetails value) {
        Paymentdetails oldValue = this.paymentdetails;
        this.paymentdetails = value;
        changeSupport.firePropertyChange("paymentdetails", oldValue, value);        
    }
    
    public Paymentdetails getPaymentdetails() {
        return this.paymentdetails;
    }

    public void setPayrollhours(Payrollhours value) {
        Payrollhours oldValue = this.payrollhours;
        this.payrollhours = value;
        changeSupport.firePropertyChange("payrollhours", oldValue, value);        
    }
    
    public Payrollhours getPayrollhours() {
        return this.payrollhours;
    }

    public void setReceiving(Receiving value) {
        Receiving oldValue = this.receiving;
        this.receiving = value;
        changeSupport.firePropertyChange("receiving", oldValue, value);        
    }
    
    public Receiving getReceiving() {
        return this.receiving;
    }

    /**
     * Published as salesman; like every setter here it does no validation, so any value, including
     * null, is stored as given.
     */
    public void setSalesman(Salesman value) {
        Salesman oldValue = this.salesman;
        this.salesman = value;
        changeSupport.firePropertyChange("salesman", oldValue, value);        
    }
    
    public Salesman getSalesman() {
        return this.salesman;
    }

    public void setSeries(Series value) {
        Series oldValue = this.series;
        this.series = value;
        changeSupport.firePropertyChange("series", oldValue, value);        
    }
    
    public Series getSeries() {
        return this.series;
    }

    public void setShipper(Shipper value) {
        Shipper oldValue = this.shipper;
        this.shipper = value;
        changeSupport.firePropertyChange("shipper", oldValue, value);        
    }
    
    public Shipper getShipper() {
        return this.shipper;
    }

    public void setSite(Site value) {
        Site oldValue = this.site;
        this.site = value;
        changeSupport.firePropertyChange("site", oldValue, value);        
    }
    
    public Site getSite() {
        return this.site;
    }

    public void setSupplier(Supplier value) {
        Supplier oldValue = this.supplier;
        this.supplier = value;
        changeSupport.firePropertyChange("supplier", oldValue, value);        
    }
    
    public Supplier getSupplier() {
        return this.supplier;
    }

    public void setUnitofmeasure(Unitofmeasure value) {
        Unitofmeasure oldValue = this.unitofmeasure;
        this.unitofmeasure = value;
        changeSupport.firePropertyChange("unitofmeasure", oldValue, value);        
    }
    
    public Unitofmeasure getUnitofmeasure() {
        return this.unitofmeasure;
    }

    /**
     * Published as user; the event name and the getter getUser together make user a readable bound
     * property for expression paths.
     */
    public void setUser(User value) {
        User oldValue = this.user;
        this.user = value;
        changeSupport.firePropertyChange("user", oldValue, value);        
    }
    
    public User getUser() {
        return this.user;
    }

    public void setUsergroup(Usergroup value) {
        Usergroup oldValue = this.usergroup;
        this.usergroup = value;
        changeSupport.firePropertyChange("usergroup", oldValue, value);        
    }
    
    public Usergroup getUsergroup() {
        return this.usergroup;
    }

    public void setTerms(Terms value) {
        Terms oldValue = this.terms;
        this.terms = value;
        changeSupport.firePropertyChange("terms", oldValue, value);        
    }
    
    public Terms getTerms() {
        return this.terms;
    }

    public void setTransactiontype(Transactiontype value) {
        Transactiontype oldValue = this.transactiontype;
        this.transactiontype = value;
        changeSupport.firePropertyChange("transactiontype", oldValue, value);        
    }
    
    public Transactiontype getTransactiontype() {
        return this.transactiontype;
    }

    public void setWithdrawal(Withdrawal value) {
        Withdrawal oldValue = this.withdrawal;
        this.withdrawal = value;
        changeSupport.firePropertyChange("withdrawal", oldValue, value);        
    }
    
    public Withdrawal getWithdrawal() {
        return this.withdrawal;
    }

    /**
     * The last slot follows the same store-then-fire order as all the others; a listener
     * registered for all properties receives this event too.
     */
    public void setWithdrawalsummary(Withdrawalsummary value) {
        Withdrawalsummary oldValue = this.withdrawalsummary;
        this.withdrawalsummary = value;
        changeSupport.firePropertyChange("withdrawalsummary", oldValue, value);        
    }
    
    public Withdrawalsummary getWithdrawalsummary() {
        return this.withdrawalsummary;
    }

    /**
     * Registers a listener for changes to every property of this container; adding the same
     * listener twice means it is notified twice for each change.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    /**
     * Removes one registration of the listener; a listener that was never added is ignored.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }
}
