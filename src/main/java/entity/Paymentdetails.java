/*
 * Holds one payment line mapped to the paymentdetails table, optionally tied to a Paymentsummary
 * and to a Withdrawalsummary, and reports each setter's change through the inherited
 * changeSupport. Choosing a payment type clears the fields that type does not use. For type 'H'
 * with a withdrawal attached, it also copies the withdrawal's total into the amount. Setting the
 * amount keeps the linked withdrawal's payment list and balance in step. The paid flag is a view
 * over the status character that also stamps the approver, and getSaveError checks the
 * type-specific required fields before a save.
 */
package entity;

import common.LoginInfo;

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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "paymentdetails")
public class Paymentdetails extends BaseEntity implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;
    /**
     * Database-generated identity key; it stays null until the row is inserted, and hashCode,
     * equals and getPrimarykey all read it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PaymentDetailsID", nullable = false)
    private Long paymentDetailsID;
    @Column(name = "PaymentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date paymentDate;
    /**
     * Single-character type code; a space means no type has been chosen yet, which getSaveError
     * rejects.
     */
    @Column(name = "PaymentType", nullable = false)
    private char paymentType;
    @JoinColumn(name = "BankCode", referencedColumnName = "bankCode")
    @ManyToOne
    private Bank bankCode;
    /**
     * Also holds the card number when the type is 'R', going by the labels getSaveError uses.
     */
    @Column(name = "CheckNo", length = 45)
    private String checkNo;
    @Column(name = "DepositDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date depositDate;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
    @Column(name = "PaymentDesc", nullable = false)
    private String paymentDesc;
    /**
     * getPaid maps 'N' to false and 'A' to true; any other code makes getPaid return null.
     */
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
    @JoinColumn(name = "PaymentNo", referencedColumnName = "PaymentNo")
    @ManyToOne
    private Paymentsummary paymentNo;
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;

    /**
     * After the inherited create(), status and type are forced to their initial values, so a new
     * line starts unpaid (getPaid false) and with no type chosen.
     */
    public Paymentdetails() {
        super();
        create();
        status = 'N';
        paymentType = ' ';
    }

    public Long getPaymentDetailsID() {
        return paymentDetailsID;
    }

    public void setPaymentDetailsID(Long paymentDetailsID) {
        this.paymentDetailsID = paymentDetailsID;

    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        Date oldPaymentDate = this.paymentDate;

        this.paymentDate = paymentDate;
        changeSupport.firePropertyChange("paymentDate", oldPaymentDate, paymentDate);

    }

    public char getPaymentType() {
        return paymentType;
    }

    /**
     * The type change is fired first, and the cascaded setters then fire their own events, so
     * listeners see the new type before the cleared fields.
     */
    public void setPaymentType(char paymentType) {
        char oldPaymentType = this.paymentType;

        this.paymentType = paymentType;
        changeSupport.firePropertyChange("paymentType", oldPaymentType, paymentType);

        // Only types 'C' and 'O' keep a bank and deposit date; any other type, including the blank
        // initial one, nulls both.
        if (paymentType != 'C' && paymentType != 'O') {
            setBankCode(null);
            setDepositDate(null);
        }
        // The check number survives only for 'C'; a value entered under another type is dropped
        // here and must be entered again when the type becomes 'R'.
        if (paymentType != 'C') {
            setCheckNo(null);
        }
        // The amount is copied through setAmount rather than assigned, so the withdrawal's list
        // and balance are updated too; with no withdrawal the amount is left as it was.
        if (paymentType == 'H' && withdrawalNo != null) {
            setAmount(withdrawalNo.getTotalAmount());
        }

    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);

    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        String oldCheckNo = this.checkNo;
        this.checkNo = checkNo;
        changeSupport.firePropertyChange("checkNo", oldCheckNo, checkNo);

    }

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
        Date oldDepositDate = this.depositDate;

        this.depositDate = depositDate;
        changeSupport.firePropertyChange("depositDate", oldDepositDate, depositDate);

    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        // Captures the withdrawal balance before the change so one 'balance' event can report old
        // and new values.
        double oldBalance = withdrawalNo != null ? withdrawalNo.getBalance() : 0;

        // If this line is not yet in the withdrawal's list, it is added first and the old balance
        // is read again. The reported old balance then already includes this line at its previous
        // amount, so the event reflects only the amount change.
        if (withdrawalNo != null && withdrawalNo.getPaymentdetailsList() != null && !withdrawalNo.getPaymentdetailsList().contains(this)) {
            withdrawalNo.getPaymentdetailsList().add(this);
            oldBalance = withdrawalNo.getBalance();
        }

        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);

        // reassignPayments runs after the new amount is stored, so the withdrawal recomputes from
        // current values before its balance event fires.
        if (withdrawalNo != null) {
            withdrawalNo.reassignPayments();
            withdrawalNo.firePropertyChange("balance", oldBalance, withdrawalNo.getBalance());
        }

    }

    public String getPaymentDesc() {
        return paymentDesc;
    }

    public void setPaymentDesc(String paymentDesc) {
        String oldPaymentDesc = this.paymentDesc;
        this.paymentDesc = paymentDesc;
        changeSupport.firePropertyChange("paymentDesc", oldPaymentDesc, paymentDesc);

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

    /**
     * Nullable view of status, read by setPaid for the old value and by listeners of the 'paid'
     * property.
     */
    public Boolean getPaid() {
        if (status == 'N') {
            return false;
        }
        if (status == 'A') {
            return true;
        }
        return null;//do not update if status is not initial and not approved
    }

    /**
     * A null argument returns with no event. True sets status 'A' and stamps the user from
     * LoginInfo and the current time; false returns status to 'N' and clears both approval fields.
     * Each inner setter fires its own event, and then one 'paid' event compares the flag before
     * and after, e.g. status 'N' followed by setPaid(true) reports false to true.
     */
    public void setPaid(Boolean paid) {
        Boolean oldPaid = getPaid();
        if (paid == null) {
            return;
        }

        if (paid) {
            setStatus('A');
            setApprovedBy(LoginInfo.getUser());
            setApprovedDate(new Date());
        } else {
            setStatus('N');
            setApprovedBy(null);
            setApprovedDate(null);

        }
        changeSupport.firePropertyChange("paid", oldPaid, getPaid());

    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);

    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    /**
     * Uses only the generated ID, so every unsaved line hashes to 0; because equals also requires
     * equal IDs, equal objects still hash alike.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (paymentDetailsID != null ? paymentDetailsID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Paymentdetails)) {
            return false;
        }
        Paymentdetails other = (Paymentdetails) object;
        if ((this.paymentDetailsID == null && other.paymentDetailsID != null) || (this.paymentDetailsID != null && !this.paymentDetailsID.equals(other.paymentDetailsID))) {
            return false;
        }
        // Besides the ID, the creation dates must match, so two unsaved lines with null IDs are
        // told apart only by createdDate.
        if ((this.createdDate == null && other.createdDate != null) || (this.createdDate != null && !this.createdDate.equals(other.createdDate))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Paymentsummary[ paymentNo=" + paymentNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return paymentDetailsID;
    }

    /**
     * Returns the message for the first failing check: type first, then type-specific fields, and
     * types other than 'C' and 'R' need nothing more. Example: type 'C' with checkNo "" fails on
     * Check No. before the deposit date is looked at; if every check passes, msgNoError's result
     * is returned.
     */
    @Override
    public String getSaveError() {
        if (paymentType == ' ') {
            return msgValueRequired("Payment Type");
        }

        if (paymentType == 'C') {
            if (checkNo == null || checkNo.isEmpty()) {
                return msgValueRequired("Check No.");
            }
            if (depositDate == null) {
                return msgValueRequired("Check Date");
            }
        }

        if (paymentType == 'R') {
            if (checkNo == null || checkNo.isEmpty()) {
                return msgValueRequired("Card No.");
            }
            if (paymentDesc == null || paymentDesc.isEmpty()) {
                return msgValueRequired("Card Details.");
            }
        }


        return msgNoError();
    }
}
