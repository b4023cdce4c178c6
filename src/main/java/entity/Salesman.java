/*
 * Maps a row of the salesman table to a JPA entity keyed by its code. The entity holds a display
 * name and audit columns that record who created and last updated the row, and when. Each setter
 * stores the new value and then passes the property name, with the old and new values, to the
 * changeSupport inherited from BaseEntity, so bound views can follow edits. Equality and hashing
 * depend on the code alone. getSaveError reports the first missing required value before a save,
 * and getPrimarykey exposes the code to generic base-class code.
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
@Table(name = "salesman")
@NamedQueries({
    // Named query Salesman.findAll loads every row with no filter or ordering.
    @NamedQuery(name = "Salesman.findAll", query = "SELECT s FROM Salesman s")})
public class Salesman extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Primary key of up to 45 characters. It must be set before persisting, because no generation
    // strategy is declared.
    @Id
    @Basic(optional = false)
    @Column(name = "SalesManCode", nullable = false, length = 45)
    private String salesManCode;
    @Column(name = "SalesManName")
    private String salesManName;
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

    public Salesman() {
        // Runs the inherited create() on every new instance, including the instances JPA builds
        // through this constructor when it loads rows.
        create();
    }

    public String getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(String salesManCode) {
        String oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    public String getSalesManName() {
        return salesManName;
    }

    public void setSalesManName(String salesManName) {
        String oldSalesManName = this.salesManName;
        this.salesManName = salesManName;
        changeSupport.firePropertyChange("salesManName", oldSalesManName, salesManName);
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
        // A null code contributes 0, so all salesmen without a code share hash 0. Equal codes give
        // equal hashes, as equals requires.
        hash += (salesManCode != null ? salesManCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Salesman)) {
            return false;
        }
        Salesman other = (Salesman) object;
        // Null and non-Salesman objects were already rejected above. Two instances are equal
        // exactly when their codes match; names and audit fields are ignored.
        if ((this.salesManCode == null && other.salesManCode != null) || (this.salesManCode != null && !this.salesManCode.equals(other.salesManCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the name rather than the code, so a salesman whose name is unset renders as null.
        return salesManName;
    }

    @Override
    public Object getPrimarykey() {
        return salesManCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and the first failure wins. With an empty code and a missing name,
        // only the Code message is returned.
        if (salesManCode == null || salesManCode.isEmpty()) {
            return msgValueRequired("Code");
        }
        if (salesManName == null || salesManName.isEmpty()) {
            return msgValueRequired("Name");
        }
        return msgNoError();
    }
}
