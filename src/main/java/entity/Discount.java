/*
 * Maps a discount row to a JPA entity keyed by a discount code that the caller assigns, carrying a
 * description, five independent percentage values, a status flag and audit columns. The no-arg
 * constructor sets all five percentages to zero, so their non-null columns have values on a new
 * record. Setters keep the old value, assign, then fire a change through the inherited
 * changeSupport. Identity follows the code, toString shows the description, and getSaveError
 * requires only a description.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "discount")
@NamedQueries({
    // Discount.findAll returns every discount with no filter and no ORDER BY.
    @NamedQuery(name = "Discount.findAll", query = "SELECT d FROM Discount d")})
public class Discount extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "DiscountCode", nullable = false, length = 45)
    private String discountCode;
    @Column(name = "DiscountDesc")
    private String discountDesc;
    // The five percentages are boxed Floats on non-null columns. Each must hold a value before a
    // save, yet each can be null in memory, as after the String constructor.
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private Float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private Float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private Float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private Float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private Float percentage5;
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

    // Zeroing all five percentages gives each non-null column a value. The five are stored
    // separately, and nothing in this class combines them into one rate.
    public Discount() {
        create();
        status = 'A';
        percentage1 = 0F;
        percentage2 = 0F;
        percentage3 = 0F;
        percentage4 = 0F;
        percentage5 = 0F;
    }

    // Sets only the key. create() is not run, the percentages stay null and status keeps the char
    // zero value, so the percentage getters return null until set.
    public Discount(String discountCode) {
        this.discountCode = discountCode;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        String oldDiscountCode = this.discountCode;
        this.discountCode = discountCode;
        changeSupport.firePropertyChange("discountCode", oldDiscountCode, discountCode);
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        String oldDiscountDesc = this.discountDesc;
        this.discountDesc = discountDesc;
        changeSupport.firePropertyChange("discountDesc", oldDiscountDesc, discountDesc);
    }

    public Float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(Float percentage1) {
        // Accepts null and any float, negatives and values above 100 included; this class enforces
        // no range on any of the five percentages.
        Float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
    }

    public Float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(Float percentage2) {
        Float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
    }

    public Float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(Float percentage3) {
        Float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
    }

    public Float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(Float percentage4) {
        Float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
    }

    public Float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(Float percentage5) {
        Float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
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
        // The hash uses only the code, and a null code hashes to 0.
        hash += (discountCode != null ? discountCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Discount)) {
            return false;
        }
        Discount other = (Discount) object;
        // Unequal when exactly one code is null or the codes differ. Two discounts whose codes are
        // both null compare equal, and a null argument is already rejected by instanceof.
        if ((this.discountCode == null && other.discountCode != null) || (this.discountCode != null && !this.discountCode.equals(other.discountCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the description itself, so it is null until one is set.
        return discountDesc;
    }

    @Override
    public Object getPrimarykey() {
        return discountCode;
    }

    @Override
    public String getSaveError() {
        // Only the description is validated, and whitespace-only counts as missing. The five
        // percentages are not checked for null or range here.
        if (discountDesc == null || discountDesc.trim().isEmpty()) {
            return msgValueRequired("Description");
        }
        return msgNoError();
    }
}
