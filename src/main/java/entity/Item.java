/*
 * Maps one row of the item table to a JPA entity keyed by its string code. An item links to an
 * item group, to two units of measure, and to the purchasing and receiving rows that point at it.
 * Each setter for a column or many-to-one link stores the new value and then reports the old and
 * new values to the changeSupport listeners under the field name, so bound views can follow edits;
 * the two list setters report nothing. The constructor supplies defaults, and getSaveError names
 * the first required value still missing before a save.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "item")
@NamedQueries({
    // Named query Item.findAll selects every item row, with no filter on status and no ordering.
    @NamedQuery(name = "Item.findAll", query = "SELECT i FROM Item i")})
public class Item extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // itemCode is the primary key and the only value hashCode and equals look at. It is assigned
    // by the caller rather than generated, so it must be set before the item is saved or compared
    // with stored items.
    @Id
    @Basic(optional = false)
    @Column(name = "ItemCode", nullable = false, length = 45)
    private String itemCode;
    @Column(name = "InternalCode")
    private String internalCode;
    @Column(name = "ItemDesc")
    private String itemDesc;
    @Column(name = "ItemSpecs")
    private String itemSpecs;
    // Holds the whole Itemgroup entity, joined on ItemGroupCode. optional = false and the non-null
    // column mean every stored item needs a group, which getSaveError also checks.
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Itemgroup itemGroupCode;
    // A primitive char, so it can never be null; the constructor gives it a blank space as its
    // starting value.
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private char type;
    @Column(name = "SellingPrice")
    private Double sellingPrice;
    @Column(name = "Cost")
    private Double cost;
    @Column(name = "Conversion")
    private Float conversion;
    // Optional link to a Unitofmeasure row through the BuyUnit column; useUnit below is a second,
    // independent link to the same table.
    @JoinColumn(name = "BuyUnit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure buyUnit;
    @JoinColumn(name = "UseUnit", referencedColumnName = "UnitOfMeasureCode")
    @ManyToOne
    private Unitofmeasure useUnit;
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
    // Inverse side of the itemCode field on Purchasing. The purchasing rows hold the foreign key,
    // so adding to this list alone writes nothing to the database.
    @OneToMany(mappedBy = "itemCode")
    private List<Purchasing> purchasingList;
    // Inverse side of Receiving.itemCode; like purchasingList, its setter fires no change event.
    @OneToMany(mappedBy = "itemCode")
    private List<Receiving> receivingList;

    // create() from the base class runs first. The two non-null char columns then get their
    // starting values ' ' and 'A'.
    public Item() {
        create();
        type = ' ';
        status = 'A';
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        String oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        // Fires after the field is updated, so a listener that reads getItemCode back sees the new
        // value.
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public String getInternalCode() {
        return internalCode;
    }

    public void setInternalCode(String internalCode) {
        String oldInternalCode = this.internalCode;
        this.internalCode = internalCode;
        changeSupport.firePropertyChange("internalCode", oldInternalCode, internalCode);
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        String oldItemDesc = this.itemDesc;
        this.itemDesc = itemDesc;
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, itemDesc);
    }

    public String getItemSpecs() {
        return itemSpecs;
    }

    public void setItemSpecs(String itemSpecs) {
        String oldItemSpecs = this.itemSpecs;
        this.itemSpecs = itemSpecs;
        changeSupport.firePropertyChange("itemSpecs", oldItemSpecs, itemSpecs);
    }

    public Itemgroup getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(Itemgroup itemGroupCode) {
        Itemgroup oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public char getType() {
        return type;
    }

    public void setType(char type) {
        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        Double oldSellingPrice = this.sellingPrice;
        this.sellingPrice = sellingPrice;
        changeSupport.firePropertyChange("sellingPrice", oldSellingPrice, sellingPrice);
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        Double oldCost = this.cost;
        this.cost = cost;
        changeSupport.firePropertyChange("cost", oldCost, cost);
    }

    public Float getConversion() {
        return conversion;
    }

    public void setConversion(Float conversion) {
        Float oldConversion = this.conversion;
        this.conversion = conversion;
        changeSupport.firePropertyChange("conversion", oldConversion, conversion);
    }

    public Unitofmeasure getBuyUnit() {
        return buyUnit;
    }

    public void setBuyUnit(Unitofmeasure buyUnit) {
        Unitofmeasure oldBuyUnit = this.buyUnit;
        this.buyUnit = buyUnit;
        changeSupport.firePropertyChange("buyUnit", oldBuyUnit, buyUnit);
    }

    public Unitofmeasure getUseUnit() {
        return useUnit;
    }

    public void setUseUnit(Unitofmeasure useUnit) {
        Unitofmeasure oldUseUnit = this.useUnit;
        this.useUnit = useUnit;
        changeSupport.firePropertyChange("useUnit", oldUseUnit, useUnit);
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

    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    public void setPurchasingList(List<Purchasing> purchasingList) {
        // Plain assignment with no change event, unlike the column setters above.
        this.purchasingList = purchasingList;
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    @Override
    public int hashCode() {
        // The hash comes from itemCode alone, so it is 0 while the code is null and changes once a
        // code is assigned.
        int hash = 0;
        hash += (itemCode != null ? itemCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Item)) {
            return false;
        }
        Item other = (Item) object;
        // Two items are equal when both codes are null or both are equal strings; for example, two
        // items with code "A1" are equal even if their descriptions differ.
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // With description "Bolt" and specs "M8" this gives "Bolt M8"; with null or empty specs it
        // gives "Bolt" with no trailing space.
        return itemDesc + (itemSpecs == null || itemSpecs.isEmpty() ? "" : " " + itemSpecs);
    }

    @Override
    public Object getPrimarykey() {
        return itemCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and the first failure is returned, so an item missing both a
        // description and a group reports only the description.
        if (itemDesc == null || itemDesc.isEmpty()) {
            return msgValueRequired("Description");
        }
        if (itemGroupCode == null) {
            return msgValueRequired("Item Group");
        }
        return msgNoError();
    }
}
