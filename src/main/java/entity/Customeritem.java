/*
 * Maps a customeritem row that ties one Customer to one Item with a price and an effectivity date,
 * under a numeric ID that the database generates. Both links are required many-to-one joins. Every
 * setter except the ID setter fires a property change through the inherited changeSupport. Because
 * the ID is known only after insert, equals falls back to object identity while an ID is null.
 * getSaveError checks customer, item and price in a fixed order and returns the first problem
 * found.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "customeritem")
@NamedQueries({
    @NamedQuery(name = "Customeritem.findAll", query = "SELECT c FROM Customeritem c")})
public class Customeritem extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The IDENTITY strategy has the database assign the key on insert, so a new instance holds a
    // null ID until it is persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "CustomerItemID", nullable = false)
    private Long customerItemID;
    // optional = false and nullable = false make both the customer and the item link mandatory in
    // the mapping; getSaveError also checks both before a save.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer customerCode;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @Column(name = "EffectivityDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date effectivityDate;
    // Price is boxed on a nullable column, but getSaveError rejects both null and negative values.
    @Column(name = "Price")
    private Double price;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    // Starts with status 'A' and an effectivity date of the moment of construction. Time of day is
    // kept because the column is a TIMESTAMP.
    public Customeritem() {
        create();
        status = 'A';
        effectivityDate = new Date();
    }

    public Customeritem(Long customerItemID) {
        this.customerItemID = customerItemID;
    }

    public Long getCustomerItemID() {
        return customerItemID;
    }

    public void setCustomerItemID(Long customerItemID) {
        // Unlike the other setters, this one fires no property change.
        this.customerItemID = customerItemID;
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Date getEffectivityDate() {
        return effectivityDate;
    }

    public void setEffectivityDate(Date effectivityDate) {
        Date oldEffectivityDate = this.effectivityDate;
        this.effectivityDate = effectivityDate;
        changeSupport.firePropertyChange("effectivityDate", oldEffectivityDate, effectivityDate);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // A null ID hashes to 0. Since unsaved rows are equal only to themselves, equal objects
        // still share a hash.
        hash += (customerItemID != null ? customerItemID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customeritem)) {
            return false;
        }
        Customeritem other = (Customeritem) object;
        // While either ID is null, only the same instance counts as equal. Two unsaved rows for
        // the same customer and item therefore stay distinct in a set.
        if (this.customerItemID == null || other.customerItemID == null) {
            return this == other;
        }
        return this.customerItemID.equals(other.customerItemID);
    }

    @Override
    public String toString() {
        // Joins the customer's and the item's toString with " | ". For example, a customer named
        // North and an item that prints as Rice give "North | Rice", and a missing link prints as
        // "null".
        return customerCode + " | " + itemCode;
    }

    @Override
    public Object getPrimarykey() {
        return customerItemID;
    }

    @Override
    public String getSaveError() {
        // Checks run in order: customer, item, price present, price not negative. An entry missing
        // both customer and price reports only the customer, and a price of exactly 0 passes.
        if (customerCode == null) {
            return msgValueRequired("Customer");
        }
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        if (price == null) {
            return msgValueRequired("Price");
        }
        if (price < 0) {
            return msgValueCannotBeNegative("Price");
        }
        return msgNoError();
    }
}
