/*
 * Maps the transactiontype table: a type code key with a description, a series code, two
 * independent flags for receiving and withdrawal, a single-character status, and audit columns.
 * Every setter fires a property change carrying the old and new value through the inherited
 * changeSupport, so bound views follow each edit. The key drives equals, hashCode and
 * getPrimarykey, while toString shows the description instead. getSaveError checks the type code
 * and then the series code, and returns the message for the first one that is missing.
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
@Table(name = "transactiontype")
@NamedQueries({
    @NamedQuery(name = "Transactiontype.findAll", query = "SELECT t FROM Transactiontype t")})
public class Transactiontype extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Annotations on fields mean the persistence provider sets these fields directly when loading,
    // bypassing the setters and their change events.
    @Id
    @Basic(optional = false)
    @Column(name = "TypeCode", nullable = false, length = 45)
    private String typeCode;
    @Column(name = "TypeDesc")
    private String typeDesc;
    // The column allows null, yet getSaveError refuses a save while this is null or empty, so the
    // requirement is enforced in code rather than by the schema.
    @Column(name = "SeriesCode")
    private String seriesCode;
    // Two separate primitive flags, so a type may have both, either or neither set; as primitives
    // they read false until set.
    @Basic(optional = false)
    @Column(name = "Receiving", nullable = false)
    private boolean receiving;
    @Basic(optional = false)
    @Column(name = "Withdrawal", nullable = false)
    private boolean withdrawal;
    // A primitive char, so it never holds null; the no-argument constructor starts it at 'A'.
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

    // create() runs first and status is then set to 'A'; for a loaded row the provider writes the
    // stored status over this default afterwards.
    public Transactiontype() {
        create();
        status = 'A';
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        String oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        String oldTypeDesc = this.typeDesc;
        this.typeDesc = typeDesc;
        changeSupport.firePropertyChange("typeDesc", oldTypeDesc, typeDesc);
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    public boolean isReceiving() {
        return receiving;
    }

    public void setReceiving(boolean receiving) {
        boolean oldReceiving = this.receiving;
        this.receiving = receiving;
        changeSupport.firePropertyChange("receiving", oldReceiving, receiving);
    }

    public boolean isWithdrawal() {
        return withdrawal;
    }

    public void setWithdrawal(boolean withdrawal) {
        boolean oldWithdrawal = this.withdrawal;
        this.withdrawal = withdrawal;
        changeSupport.firePropertyChange("withdrawal", oldWithdrawal, withdrawal);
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
        // Yields the key's hash, or 0 when the key is unset, consistent with equals.
        hash += (typeCode != null ? typeCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Transactiontype)) {
            return false;
        }
        Transactiontype other = (Transactiontype) object;
        // Unequal when exactly one key is null or the strings differ; two instances with null keys
        // compare equal.
        if ((this.typeCode == null && other.typeCode != null) || (this.typeCode != null && !this.typeCode.equals(other.typeCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the description rather than the code, and returns null when none was set, since
        // getSaveError does not require one.
        return typeDesc;
    }

    @Override
    public Object getPrimarykey() {
        return typeCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in a fixed order and stop at the first failure, so an instance missing both
        // codes reports only the type code; a whitespace-only code passes because isEmpty does not
        // trim.
        if (typeCode == null || typeCode.isEmpty()) {
            return msgValueRequired("Type Code");
        }
        if (seriesCode == null || seriesCode.isEmpty()) {
            return msgValueRequired("Series Code");
        }
        return msgNoError();
    }
}
