/*
 * Maps one row of the withdrawalreturndetail table: a returned quantity tied to a Withdrawal and a
 * Withdrawalsummary, keyed by a database-generated ID. Changing the quantity pushes updates
 * outward: it asks the linked Withdrawal to recompute its return quantity and fires total and
 * discounted amount changes on the linked summary. getSaveError validates the line, adds it to its
 * Withdrawal's detail list, and then checks that returns do not exceed the released quantity.
 * compareTo orders instances by creation date.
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
@Table(name = "withdrawalreturndetail")
@NamedQueries({
    @NamedQuery(name = "Withdrawalreturndetail.findAll", query = "SELECT w FROM Withdrawalreturndetail w")})
public class Withdrawalreturndetail extends BaseEntity implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;
    // Stays null until the database assigns it on insert; this is why equals falls back to
    // reference comparison for unsaved lines.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalReturnDetailID", nullable = false)
    private Long withdrawalReturnDetailID;
    @Basic(optional = false)
    @Column(name = "Quantity", nullable = false)
    private Double quantity;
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
    @JoinColumn(name = "WithdrawalID", referencedColumnName = "WithdrawalID", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawal withdrawalID;
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawalsummary withdrawalNo;

    // New lines start at zero instead of null, so the null check in getSaveError only fails if a
    // caller later sets null.
    public Withdrawalreturndetail() {
        create();
        quantity = 0d;
    }

    // Sets only the ID: create() is not called, and quantity and both links stay null.
    public Withdrawalreturndetail(Long withdrawalReturnDetailID) {
        this.withdrawalReturnDetailID = withdrawalReturnDetailID;
    }

    public Long getWithdrawalReturnDetailID() {
        return withdrawalReturnDetailID;
    }

    public void setWithdrawalReturnDetailID(Long withdrawalReturnDetailID) {
        this.withdrawalReturnDetailID = withdrawalReturnDetailID;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        // The summary's totals are read before the quantity changes, so the events fired at the
        // end carry the real old values next to the new ones.
        Double oldTotalAmount = null;
        Double oldDiscountedAmount = null;
        if (withdrawalNo != null) {
            oldTotalAmount = withdrawalNo.getTotalAmount();
            oldDiscountedAmount = withdrawalNo.getDiscountedAmount();
        }

        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);

        // The recompute comes after the assignment so that it sees the new quantity. With neither
        // link set, only the quantity event fires.
        if (withdrawalID != null) {
            withdrawalID.recomputeReturnQuantity();
        }
        if (withdrawalNo != null) {
            withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
            withdrawalNo.firePropertyChange("discountedAmount", oldDiscountedAmount, withdrawalNo.getDiscountedAmount());
        }
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        // The audit setters only assign the value and fire no change events, unlike the other
        // setters in this class.
        this.createdID = createdID;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Withdrawal getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Withdrawal withdrawalID) {
        Withdrawal oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (withdrawalReturnDetailID != null ? withdrawalReturnDetailID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalreturndetail)) {
            return false;
        }
        Withdrawalreturndetail other = (Withdrawalreturndetail) object;
        // Unsaved lines compare by reference, so two new lines with null IDs stay distinct, for
        // example as two entries in a Withdrawal's list. Once both lines have IDs, they compare by
        // ID.
        if (this.withdrawalReturnDetailID == null || other.withdrawalReturnDetailID == null) {
            return this == other;
        }
        return this.withdrawalReturnDetailID.equals(other.withdrawalReturnDetailID);
    }

    @Override
    public String toString() {
        return "entity.Withdrawalreturndetail[ withdrawalReturnDetailID=" + withdrawalReturnDetailID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return withdrawalReturnDetailID;
    }

    @Override
    public String getSaveError() {
        if (withdrawalID == null) {
            return msgValueRequired("Withdrawal");
        }
        if (quantity == null) {
            return msgValueRequired("Quantity");
        }
        if (quantity < 0) {
            return msgValueCannotBeNegative("Quantity");
        }

        // Adds this line to its Withdrawal's list if it is not already there, so the recompute
        // below counts it. The addition remains even when the following check fails. contains
        // relies on equals above, so an unsaved line is found only by reference.
        if (!withdrawalID.getWithdrawalreturndetailList().contains(this)) {
            withdrawalID.getWithdrawalreturndetailList().add(this);
        }

        withdrawalID.recomputeReturnQuantity();

        // Only a strictly greater return fails. For example, a recomputed return of 12 against 10
        // released is rejected, while 10 against 10 passes.
        if (withdrawalID.getReturnQuantity() > withdrawalID.getReleasedQuantity()) {
            return msgValueCannotBeMoreThan("Return", "Released");
        }

        return msgNoError();
    }

    @Override
    public int compareTo(Object other) {
        // Orders by creation date, earliest first, and treats the pair as equal when either date
        // is null. other must be a BaseEntity, or the cast throws ClassCastException.
        if (this.createdDate != null && ((BaseEntity) other).getCreatedDate() != null) {
            return this.createdDate.compareTo(((BaseEntity) other).getCreatedDate());
        }
        return 0;
    }
}
