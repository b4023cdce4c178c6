/*
 * Maps a payment header keyed by paymentNo that owns its Payment lines and Paymentdetails rows,
 * both cascaded with JPA operations on the header. The no-argument constructor stamps the header
 * with the LoginInfo user and site and the current time, and starts both child lists empty.
 * Payment.setPaidAmount reads getTotalAmount before and after an edit and fires totalAmount here,
 * since the total is computed from the lines rather than stored. getSaveError checks the header's
 * own fields first and then each child list, and addUpdateListener passes listener setup down to
 * every child row.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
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
@Table(name = "paymentsummary")
@NamedQueries({
    @NamedQuery(name = "Paymentsummary.findAll", query = "SELECT p FROM Paymentsummary p")})
public class Paymentsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // paymentNo is the assigned primary key, at most 45 characters, and the sole basis of
    // hashCode, equals, toString and getPrimarykey.
    @Id
    @Basic(optional = false)
    @Column(name = "PaymentNo", nullable = false, length = 45)
    private String paymentNo;
    // type decides which party getSaveError requires: 'R' needs a customer and 'P' a supplier. Any
    // other value, including the char zero left when no setter runs, requires neither.
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private char type;
    // customerCode and supplierCode are separate optional joins; neither setter clears the other,
    // so both can be stored at once.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @Column(name = "PaymentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date paymentDate;
    @Column(name = "DocumentNo")
    private String documentNo;
    // preparedBy and approvedBy both join on UserCode. Only the preparer is filled by the
    // constructor, so approvedBy and approvedDate stay null until set.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @Column(name = "PreparedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date preparedDate;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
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
    // CascadeType.ALL carries persist, merge, remove and refresh from the header to each Payment.
    // The children own the PaymentNo foreign key, so a line added here also needs setPaymentNo
    // pointing back at this header.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "paymentNo")
    private List<Payment> paymentList;
    // Cascaded the same way as paymentList, and checked first by getSaveError.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "paymentNo")
    private List<Paymentdetails> paymentdetailsList;

    // create() runs first. preparedDate and paymentDate each get their own new Date, taken moments
    // apart, and the two lists start empty rather than null.
    public Paymentsummary() {
        create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        preparedDate = new Date();
        paymentDate = new Date();
        siteCode = LoginInfo.getSite();
        paymentList = new ArrayList<Payment>();
        paymentdetailsList = new ArrayList<Paymentdetails>();
    }

    // Key-only constructor: skips create() and all defaults, leaving both lists null until they
    // are set.
    public Paymentsummary(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        String oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    public char getType() {
        return type;
    }

    public void setType(char type) {
        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        Date oldPaymentDate = this.paymentDate;
        this.paymentDate = paymentDate;
        changeSupport.firePropertyChange("paymentDate", oldPaymentDate, paymentDate);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public Date getPreparedDate() {
        return preparedDate;
    }

    public void setPreparedDate(Date preparedDate) {
        Date oldPreparedDate = this.preparedDate;
        this.preparedDate = preparedDate;
        changeSupport.firePropertyChange("preparedDate", oldPreparedDate, preparedDate);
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

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    // Replaces the list without a change event, so totalAmount listeners are not told the total
    // may differ.
    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public List<Paymentdetails> getPaymentdetailsList() {
        return paymentdetailsList;
    }

    public void setPaymentdetailsList(List<Paymentdetails> paymentdetailsList) {
        this.paymentdetailsList = paymentdetailsList;
    }

    // Sum of the amounts applied to the withdrawals or receivings of this payment.
    public Double getTotalAmount() {
        // The total is not a mapped column: the annotations sit on fields, so JPA uses field
        // access and ignores this getter. It starts at 0, so an empty list yields 0; for example,
        // lines paying 100.0 and 50.25 sum to 150.25 before round2 is applied.
        Double totalAmount = 0d;
        // The null test covers the key-only constructor and setPaymentList(null).
        if (paymentList != null) {
            for (Payment payment : paymentList) {
                totalAmount += payment.getPaidAmount();
            }
        }
        return round2(totalAmount);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash is the key's hash, or 0 while paymentNo is null.
        hash += (paymentNo != null ? paymentNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Paymentsummary)) {
            return false;
        }
        Paymentsummary other = (Paymentsummary) object;
        // Two headers are equal when both keys are null or equal strings; the lines and amounts
        // are not compared.
        if ((this.paymentNo == null && other.paymentNo != null) || (this.paymentNo != null && !this.paymentNo.equals(other.paymentNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return paymentNo;
    }

    @Override
    public Object getPrimarykey() {
        return paymentNo;
    }

    @Override
    public String getSaveError() {
        // Checks stop at the first failure, in this order: the party required by the type, then
        // the payment date, then the details, then the payment lines.
        if (type == 'R' && customerCode == null) {
            return msgValueRequired("Customer");
        }
        if (type == 'P' && supplierCode == null) {
            return msgValueRequired("Supplier");
        }
        if (paymentDate == null) {
            return msgValueRequired("Payment Date");
        }
        // getSaveError(list) is the base class check over a child list. Its result is compared
        // with msgNoError() by equals, so any other text counts as an error and is returned
        // unchanged.
        String error = getSaveError(paymentdetailsList);
        if (!msgNoError().equals(error)) {
            return error;
        }
        // Runs only when the details passed; its result, error or not, is the final answer.
        return getSaveError(paymentList);
    }

    @Override
    public void addUpdateListener() {
        // The header registers its own listener first, then each Payment and each Paymentdetails
        // row in list order. Rows added after this call get no listener until it runs again.
        super.addUpdateListener();
        if (paymentList != null) {
            for (int i = 0; i < paymentList.size(); i++) {
                paymentList.get(i).addUpdateListener();
            }
        }
        if (paymentdetailsList != null) {
            for (int i = 0; i < paymentdetailsList.size(); i++) {
                paymentdetailsList.get(i).addUpdateListener();
            }
        }
    }
}
