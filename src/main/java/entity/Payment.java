/*
 * Maps one payment line, keyed by a database-generated id, that applies an amount from a
 * Paymentsummary to a Withdrawalsummary or a Receivingsummary. A change to the paid amount ripples
 * upward: setPaidAmount notifies its own listeners, asks the linked documents to reassign their
 * payments, and then fires change events for their computed balance and total. Equality follows
 * the generated id once it exists and object identity before that. getSaveError requires at least
 * one target document.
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
@Table(name = "payment")
@NamedQueries({
    @NamedQuery(name = "Payment.findAll", query = "SELECT p FROM Payment p")})
public class Payment extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // IDENTITY generation means the database fills paymentID on insert, so a new Payment has a
    // null id until it is persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PaymentID", nullable = false)
    private Long paymentID;
    // Required link to the parent Paymentsummary. That summary's paymentList is mapped by this
    // field, so this side writes the PaymentNo column.
    @JoinColumn(name = "PaymentNo", referencedColumnName = "PaymentNo", nullable = false)
    @ManyToOne(optional = false)
    private Paymentsummary paymentNo;
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo")
    @ManyToOne
    private Receivingsummary receivingNo;
    // Primitive double in a non-null column; getTotalAmount on the summary sums this value across
    // its payments.
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Column(name = "Adjustment")
    private Double adjustment;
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

    public Payment() {
        create();
        paidAmount = 0d;
    }

    // Sets only the id and skips create() and the zero-amount assignment.
    public Payment(Long paymentID) {
        this.paymentID = paymentID;
    }

    public Long getPaymentID() {
        return paymentID;
    }

    // Fires no change event for the id, unlike the other setters.
    public void setPaymentID(Long paymentID) {
        this.paymentID = paymentID;
    }

    public Paymentsummary getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(Paymentsummary paymentNo) {
        Paymentsummary oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    // Spreads the new amount over the lines of the paid document and refreshes the payment total.
    public void setPaidAmount(double paidAmount) {
        // totalAmount is summed from paid amounts, so it must be read before the field changes, or
        // the old and new event values would match. The receiving balance is captured at the same
        // point for its own event.
        Double oldTotalAmount = null;
        Double oldReceivingBalance = null;
        if (paymentNo != null) {
            oldTotalAmount = paymentNo.getTotalAmount();
        }
        if (receivingNo != null) {
            oldReceivingBalance = receivingNo.getBalance();
        }

        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);

        // Both documents may be set. Each non-null one runs reassignPayments before any computed
        // event fires, so listeners see values read after the reassignment.
        if (withdrawalNo != null) {
            withdrawalNo.reassignPayments();
        }
        if (receivingNo != null) {
            receivingNo.reassignPayments();
            // Fires with the balance captured before the change and the balance read after
            // reassignment.
            receivingNo.firePropertyChange("balance", oldReceivingBalance, receivingNo.getBalance());
        }
        if (paymentNo != null) {
            // The total is a computed getter, so nothing fires for it unless this setter does. For
            // example, with payments of 100 and 50 on one summary and this one changed from 50 to
            // 80, the event carries 150 to 180, provided this payment is in that summary's
            // paymentList.
            paymentNo.firePropertyChange("totalAmount", oldTotalAmount, paymentNo.getTotalAmount());
        }
    }

    public Double getAdjustment() {
        return adjustment;
    }

    public void setAdjustment(Double adjustment) {
        Double oldAdjustment = this.adjustment;
        this.adjustment = adjustment;
        changeSupport.firePropertyChange("adjustment", oldAdjustment, adjustment);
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
        // The hash is 0 until the database assigns an id and then becomes the id's hash, so it
        // changes across the first save.
        hash += (paymentID != null ? paymentID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Payment)) {
            return false;
        }
        Payment other = (Payment) object;
        // Before both sides have an id, equality falls back to identity, so two new payments are
        // equal only to themselves.
        if (this.paymentID == null || other.paymentID == null) {
            return this == other;
        }
        return this.paymentID.equals(other.paymentID);
    }

    @Override
    public String toString() {
        // Prints the id only; for example, entity.Payment[ paymentID=null ] before the first save.
        return "entity.Payment[ paymentID=" + paymentID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return paymentID;
    }

    @Override
    public String getSaveError() {
        // Passes when either or both of withdrawalNo and receivingNo are set; paidAmount and
        // paymentNo are not checked here.
        if (withdrawalNo == null && receivingNo == null) {
            return msgValueRequired("Withdrawal or Receiving No.");
        }
        return msgNoError();
    }
}
