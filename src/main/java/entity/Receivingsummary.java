/*
 * Models the header of a goods receipt from a supplier at a site, keyed by a receivingNo set by
 * the caller rather than generated. It owns three child lists (receiving lines, return details and
 * payments), each mapped by the children's receivingNo, and persist and merge cascade from the
 * header to all three. The money methods build on one another: getTotalAmount nets line amounts
 * against returned value, getBalance subtracts payments from that total, and reassignPayments
 * spreads payments plus returns back over the lines as paid amounts. getSaveError checks the
 * header fields and then passes the lines and the return details to the base validation.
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
@Table(name = "receivingsummary")
@NamedQueries({
    @NamedQuery(name = "Receivingsummary.findAll", query = "SELECT r FROM Receivingsummary r")})
public class Receivingsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // The key has no generator, so it must be set before the header is persisted; the no-argument
    // constructor leaves it null.
    @Id
    @Basic(optional = false)
    @Column(name = "ReceivingNo", nullable = false, length = 45)
    private String receivingNo;
    @Column(name = "ReceiptNo")
    private String receiptNo;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    @Column(name = "ActualReceivedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date actualReceivedDate;
    @Column(name = "DocumentDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    @Column(name = "Remarks")
    private String remarks;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // Stored as a single character. New headers start as 'N', and
    // Purchasing.recomputeReceivedQuantity leaves out receivings whose header status is 'C'.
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
    // Persist, merge and refresh cascade to the lines and the return details; payments get persist
    // and merge only, so refreshing the header does not reload payments.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingNo")
    private List<Receiving> receivingList;
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingNo")
    private List<Receivingreturndetail> receivingreturndetailList;
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE}, mappedBy = "receivingNo")
    private List<Payment> paymentList;

    // Defaults for a new receipt: status 'N', preparer and site taken from the current LoginInfo,
    // all three dates set to the moment of construction, and empty child lists so the totals and
    // reassignPayments can run at once.
    public Receivingsummary() {
        create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        siteCode = LoginInfo.getSite();
        actualReceivedDate = new Date();
        documentDate = new Date();
        deliveryDate = new Date();
        receivingList = new ArrayList<Receiving>();
        receivingreturndetailList = new ArrayList<Receivingreturndetail>();
        paymentList = new ArrayList<Payment>();
    }

    // Reference-only constructor: create() is not run, and the child lists stay null until they
    // are set or loaded.
    public Receivingsummary(String receivingNo) {
        this.receivingNo = receivingNo;
    }

    public String getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(String receivingNo) {
        String oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        String oldReceiptNo = this.receiptNo;
        this.receiptNo = receiptNo;
        changeSupport.firePropertyChange("receiptNo", oldReceiptNo, receiptNo);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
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

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public Date getActualReceivedDate() {
        return actualReceivedDate;
    }

    public void setActualReceivedDate(Date actualReceivedDate) {
        Date oldActualReceivedDate = this.actualReceivedDate;
        this.actualReceivedDate = actualReceivedDate;
        changeSupport.firePropertyChange("actualReceivedDate", oldActualReceivedDate, actualReceivedDate);
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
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

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    // Replaces the list without a change event and without calling addUpdateListener on the new
    // lines.
    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    public List<Receivingreturndetail> getReceivingreturndetailList() {
        return receivingreturndetailList;
    }

    public void setReceivingreturndetailList(List<Receivingreturndetail> receivingreturndetailList) {
        this.receivingreturndetailList = receivingreturndetailList;
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    // Counts receiving lines only and returns 0 when the list is null; returns and payments are
    // not counted.
    public int getNumberOfItems() {
        if (receivingList != null) {
            return receivingList.size();
        }
        return 0;
    }

    // Gross value of the lines as received quantity times price, skipping any line where either
    // value is null, with no rounding. Lines of 3 at 2.5 and 4 at null give 7.5.
    public Double getOriginalAmount() {
        Double totalAmount = 0d;
        if (receivingList != null) {
            for (Receiving receiving : receivingList) {
                if (receiving.getReceivedQuantity() != null && receiving.getPrice() != null) {
                    totalAmount += (receiving.getReceivedQuantity() * receiving.getPrice());
                }
            }
        }
        return totalAmount;
    }

    // Sums the stored line amounts, then subtracts each return at its quantity times the price of
    // the receiving line it points to, and rounds with round2. Lines of 100 and 50 with a return
    // of 2 units from a line priced 10 give 130.
    public Double getTotalAmount() {
        Double totalAmount = 0d;
        if (receivingList != null) {
            for (Receiving receiving : receivingList) {
                if (receiving.getAmount() != null) {
                    totalAmount += receiving.getAmount();
                }
            }
        }
        if (receivingreturndetailList != null) {
            for (Receivingreturndetail receivingreturndetail : receivingreturndetailList) {
                // Returns whose source line has no price are left out of the deduction.
                if (receivingreturndetail.getReceivingID().getPrice() != null) {
                    totalAmount -= receivingreturndetail.getQuantity() * receivingreturndetail.getReceivingID().getPrice();
                }
            }
        }
        return round2(totalAmount);
    }

    // Open payable: the total less what the payments cover.
    public double getBalance() {
        // Starts from the rounded total, and the payment subtractions are not rounded again. A
        // total of 130 with payments of 50 and 30 leaves 50.
        double amount = getTotalAmount();
        if (paymentList != null) {
            for (int i = 0; i < paymentList.size(); i++) {
                amount -= paymentList.get(i).getPaidAmount();
            }
        }
        return amount;
    }

    // Spreads payments and returns over the receiving lines in order; any excess goes to the last line.
    public void reassignPayments() {
        // The balance is captured first so the change event at the end can carry the value from
        // before the redistribution.
        double oldBalance = getBalance();
        // The pool to spread is the payments plus the returned value, the two things
        // getTotalAmount and getBalance take off the line amounts.
        double amount = 0;
        // paymentList, receivingreturndetailList and receivingList must all be non-null here;
        // unlike the getters, this method does not guard against null.
        for (int i = 0; i < paymentList.size(); i++) {
            amount += paymentList.get(i).getPaidAmount();
        }
        for (int i = 0; i < receivingreturndetailList.size(); i++) {
            if (receivingreturndetailList.get(i).getReceivingID().getPrice() != null) {
                amount += receivingreturndetailList.get(i).getQuantity() * receivingreturndetailList.get(i).getReceivingID().getPrice();
            }
        }
        // Walks the lines in list order, resetting each paid amount and then filling it up to its
        // line amount while the pool lasts. The first line the pool cannot cover takes the
        // remainder, and the pool drops to 0. With lines of 100 and 50 and a pool of 120, the
        // first line is paid 100 and the second 20.
        for (int i = 0; i < receivingList.size(); i++) {
            double lineAmount = receivingList.get(i).getAmount() == null ? 0 : receivingList.get(i).getAmount();
            receivingList.get(i).setPaidAmount(0d);
            // The amount > 0 test sends an empty pool to the else branch, which pays 0; a null
            // line amount counts as 0.
            if (amount >= lineAmount && amount > 0) {
                receivingList.get(i).setPaidAmount(lineAmount);
                amount -= lineAmount;
            } else {
                receivingList.get(i).setPaidAmount(amount);
                amount = 0;
            }
        }
        // Whatever remains after every line is full is added to the last line, so lines of 100 and
        // 50 with a pool of 200 leave the last line at 100. With no lines, the excess is dropped.
        if (amount > 0 && !receivingList.isEmpty()) {
            Receiving receiving = receivingList.get(receivingList.size() - 1);
            receiving.setPaidAmount(receiving.getPaidAmount() + amount);
        }
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (receivingNo != null ? receivingNo.hashCode() : 0);
        return hash;
    }

    // Compares by receivingNo alone, so two instances whose keys are both null count as equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receivingsummary)) {
            return false;
        }
        Receivingsummary other = (Receivingsummary) object;
        if ((this.receivingNo == null && other.receivingNo != null) || (this.receivingNo != null && !this.receivingNo.equals(other.receivingNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the key alone, so a header without a number prints null.
        return receivingNo;
    }

    @Override
    public Object getPrimarykey() {
        return receivingNo;
    }

    // Checks that site, supplier and received date are present, then that the received date is not
    // after now, stopping at the first failure. The return details are checked only when the
    // receiving lines report no error, judged by matching msgNoError(); the inherited
    // getSaveError(list) validates each list.
    @Override
    public String getSaveError() {
        if (siteCode == null) {
            return msgValueRequired("Site");
        }
        if (supplierCode == null) {
            return msgValueRequired("Supplier");
        }
        if (actualReceivedDate == null) {
            return msgValueRequired("Received Date");
        }
        // The date is compared with the current time when the check runs, so a received date later
        // today already fails.
        if (actualReceivedDate.after(new Date())) {
            return msgValueCannotBeLater("Received Date", "Today");
        }
        String error = getSaveError(receivingList);
        return error.equals(msgNoError()) ? getSaveError(receivingreturndetailList) : error;
    }

    // Registers the header's own listener through the base class, then each receiving line's;
    // return details and payments get none. Lines added to the list afterwards need their own
    // call.
    @Override
    public void addUpdateListener() {
        super.addUpdateListener();
        if (receivingList != null) {
            for (int i = 0; i < receivingList.size(); i++) {
                receivingList.get(i).addUpdateListener();
            }
        }
    }
}
