/*
 * Represents a purchase order header in the purchasingsummary table, owning its Purchasing lines
 * through a cascading one-to-many list and keyed by the String purchasingNo. A new header takes
 * its preparer, site and today's date from LoginInfo and starts in status 'N'. Most setters fire
 * change events through the inherited changeSupport, while the line list and the audit dates are
 * assigned silently. getSaveError validates the header fields and then hands the lines to the
 * inherited list check. Totals and item counts are computed on demand from the lines.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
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
@Table(name = "purchasingsummary")
@NamedQueries({
    @NamedQuery(name = "Purchasingsummary.findAll", query = "SELECT p FROM Purchasingsummary p")})
public class Purchasingsummary extends BaseEntity implements Serializable {

    // Defaults to construction time; getSaveError rejects any value later than the moment of the
    // check.
    @Basic(optional = false)
    @Column(name = "PurchasingDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date purchasingDate;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    // No generator is declared, so the order number must be assigned by the application before the
    // header is persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "PurchasingNo", nullable = false, length = 45)
    private String purchasingNo;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    // Set to 'N' in the constructor; no other value is assigned anywhere in this class.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // CascadeType.ALL makes persisting, merging or removing the header do the same to each line;
    // the lines map back through their own purchasingNo field.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "purchasingNo")
    private List<Purchasing> purchasingList;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;

    // Whatever user and site LoginInfo holds at construction time become the preparer and site. A
    // null site here later makes getSaveError report Site as required.
    public Purchasingsummary() {
        super();
        create();
        preparedBy = LoginInfo.getUser();
        purchasingDate = new Date();
        siteCode = LoginInfo.getSite();
        status = 'N';
    }

    public String getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(String purchasingNo) {
        String oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);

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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);

    }

    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    // Replaces the list without a change event, so views bound to the item count or total are not
    // notified by this call.
    public void setPurchasingList(List<Purchasing> purchasingList) {
        this.purchasingList = purchasingList;
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);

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

    // Hashes only the order number, so a header without a number hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (purchasingNo != null ? purchasingNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Purchasingsummary)) {
            return false;
        }
        // Equality rests only on purchasingNo, so two headers whose numbers are both null compare
        // equal.
        Purchasingsummary other = (Purchasingsummary) object;
        if ((this.purchasingNo == null && other.purchasingNo != null) || (this.purchasingNo != null && !this.purchasingNo.equals(other.purchasingNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the bare order number, which is null until one is assigned.
        return purchasingNo;
    }

    @Override
    public Object getPrimarykey() {
        return purchasingNo;
    }

    // Checks run in a fixed order and the first failure wins: site, supplier, terms, date present,
    // date not in the future, then the lines through the inherited list check. Example: a header
    // with no supplier and no terms reports only the missing Supplier.
    @Override
    public String getSaveError() {
        if (siteCode == null) {
            return msgValueRequired("Site");
        }
        if (supplierCode == null) {
            return msgValueRequired("Supplier");
        }
        if (termCode == null) {
            return msgValueRequired("Terms");
        }

        if (purchasingDate == null) {
            return msgValueRequired("PO Date");
        }

        // Compared against the clock at validation time, so the constructor's default date still
        // passes.
        if (purchasingDate.after(new Date())) {
            return msgValueCannotBeLater("PO Date", "Today");
        }
        return getSaveError(purchasingList);
    }

    public int getNumberOfItems() {
        // Returns 0 when the list has not been loaded or set.
        if (purchasingList != null) {
            return purchasingList.size();
        }
        return 0;
    }

    // Sums line amounts and skips null amounts; a null or empty list gives 0.0. Example: lines of
    // 100.0, null and 25.5 total 125.5.
    public Double getTotalAmount() {
        Double totalAmount = 0.00;
        if (purchasingList != null) {
            for (int i = 0; i < purchasingList.size(); i++) {
                if (purchasingList.get(i).getAmount() != null) {
                    totalAmount = totalAmount + purchasingList.get(i).getAmount();
                }
            }
        }
        return totalAmount;
    }

    public Date getPurchasingDate() {
        return purchasingDate;
    }

    public void setPurchasingDate(Date purchasingDate) {
        Date oldPurchasingDate = this.purchasingDate;
        this.purchasingDate = purchasingDate;
        changeSupport.firePropertyChange("purchasingDate", oldPurchasingDate, purchasingDate);

    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);

    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        // Assigned without a change event, unlike the ID setters above.
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    @Override
    public void addUpdateListener() {
        // Registers this header through the base class and then each current line, so edits in any
        // line reach listeners; lines added afterwards are not covered by this call.
        super.addUpdateListener();
        if (purchasingList != null) {
            for (int i = 0; i < purchasingList.size(); i++) {
                purchasingList.get(i).addUpdateListener();
            }
        }
    }
}
