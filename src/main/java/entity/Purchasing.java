/*
 * Models one order line of a purchase. It belongs to a Purchasingsummary through the PurchasingNo
 * join column, points at an item and optionally a customer, and carries ordered and received
 * quantities, a price, five percentages and an amount. Each scalar and reference setter fires a
 * property change on the inherited changeSupport, while the list setter does not. The receivings
 * recorded against this line sit in receivingList, the inverse side of Receiving.purchasingID, and
 * recomputeReceivedQuantity folds them back into receivedQuantity. getSaveError returns the first
 * failing rule as a message.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * findAll selects every row with no ordering.
 */
@Entity
@Table(name = "purchasing")
@NamedQueries({
    @NamedQuery(name = "Purchasing.findAll", query = "SELECT p FROM Purchasing p")})
public class Purchasing extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PurchasingID", nullable = false)
    private Long purchasingID;
    // optional = false together with nullable = false makes the parent summary mandatory, so a
    // line cannot be stored without one.
    @JoinColumn(name = "PurchasingNo", referencedColumnName = "PurchasingNo", nullable = false)
    @ManyToOne(optional = false)
    private Purchasingsummary purchasingNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    // The boxed Double columns may be null, unlike the primitive float percentages, which default
    // to 0 and map to NOT NULL columns.
    @Column(name = "OrderQuantity")
    private Double orderQuantity;
    @Column(name = "ReceivedQuantity")
    private Double receivedQuantity;
    @Column(name = "Price")
    private Double price;
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private float percentage5;
    @Column(name = "Amount")
    private Double amount;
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
    // This is the inverse side: the Receiving rows own the foreign key, so adding to this list
    // alone does not change the database, and no cascade is set.
    @OneToMany(mappedBy = "purchasingID")
    private List<Receiving> receivingList;

    // New lines start with zero quantities and an empty receiving list, so
    // recomputeReceivedQuantity and sums can run before anything is loaded.
    public Purchasing() {
        create();
        orderQuantity = 0d;
        receivedQuantity = 0d;
        receivingList = new ArrayList<Receiving>();
    }

    // Reference-only constructor: create() is not run, the quantities stay null, and receivingList
    // stays null until it is set or loaded.
    public Purchasing(Long purchasingID) {
        this.purchasingID = purchasingID;
    }

    public Long getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Long purchasingID) {
        this.purchasingID = purchasingID;
    }

    public Purchasingsummary getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(Purchasingsummary purchasingNo) {
        Purchasingsummary oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(Double orderQuantity) {
        Double oldOrderQuantity = this.orderQuantity;
        this.orderQuantity = orderQuantity;
        changeSupport.firePropertyChange("orderQuantity", oldOrderQuantity, orderQuantity);
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    // recomputeReceivedQuantity writes through this setter, so each recompute also fires a
    // receivedQuantity change.
    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    public float getPercentage1() {
        return percentage1;
    }

    // The float old and new values are boxed for the change event; the other four percentage
    // setters work the same way.
    public void setPercentage1(float percentage1) {
        float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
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

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    // Replaces the list without firing a change, so bound listeners are not told.
    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    // Sums receivedQuantity over the linked receivings, skipping any with a null quantity and any
    // whose receiving header has status 'C'. It then rounds the total with round4 and stores it
    // through the setter, so listeners are notified. For example, receivings of 10 (status 'N'), 5
    // (status 'C') and null give a total of 10. receivingList must not be null, and each counted
    // receiving must have a header for the status check.
    public void recomputeReceivedQuantity() {
        Double total = 0d;
        for (int i = 0; i < this.receivingList.size(); i++) {
            // The null check comes first, so the status lookup runs only on receivings that have a
            // quantity.
            if (receivingList.get(i).getReceivedQuantity() != null && receivingList.get(i).getReceivingNo().getStatus() != 'C') {
                total += receivingList.get(i).getReceivedQuantity();
            }
        }
        setReceivedQuantity(round4(total));
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (purchasingID != null ? purchasingID.hashCode() : 0);
        return hash;
    }

    // If either key is null, a line matches only itself; saved lines match by key.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Purchasing)) {
            return false;
        }
        Purchasing other = (Purchasing) object;
        if (this.purchasingID == null || other.purchasingID == null) {
            return this == other;
        }
        return this.purchasingID.equals(other.purchasingID);
    }

    // Joins the parent summary's text to the key, and either part prints as "null" when it is
    // missing.
    @Override
    public String toString() {
        return purchasingNo + "-" + purchasingID;
    }

    // Returns the generated key, which is null before insert.
    @Override
    public Object getPrimarykey() {
        return purchasingID;
    }

    // Checks run in this order and stop at the first failure: item present, quantity present,
    // quantity not zero, quantity not negative, price present. A quantity of -3 with a price set
    // returns the negative-value message, but if the item is also missing the item message comes
    // back instead. customerCode, amount and the percentages are not checked.
    @Override
    public String getSaveError() {
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        if (orderQuantity == null) {
            return msgValueRequired("Quantity");
        }
        // The Double is unboxed for this comparison; it cannot be null here because the previous
        // check would already have returned.
        if (orderQuantity == 0) {
            return msgValueCannotBeZero("Quantity");
        }
        if (orderQuantity < 0) {
            return msgValueCannotBeNegative("Quantity");
        }
        if (price == null) {
            return msgValueRequired("Price");
        }
        return msgNoError();
    }
}
