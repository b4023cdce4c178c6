/*
 * Maps the system table to a JPA entity whose primary key is a Boolean and whose only stored value
 * is a version string. The four audit fields are @Transient, so they live only in memory and are
 * never read from or written to the table. Their setters still report changes through the
 * inherited changeSupport. Neither constructor calls create(). Inside package entity, the simple
 * name System resolves to this class rather than java.lang.System.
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
import javax.persistence.Transient;

@Entity
@Table(name = "system")
@NamedQueries({
    // Named query System.findAll loads every row of the table.
    @NamedQuery(name = "System.findAll", query = "SELECT s FROM System s")})
public class System extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // A Boolean key allows only true and false, so the non-nullable ID column can hold at most two
    // distinct rows.
    @Id
    @Basic(optional = false)
    @Column(name = "ID", nullable = false)
    private Boolean id;
    @Basic(optional = false)
    @Column(name = "Version", nullable = false, length = 10)
    private String version;
    // Excluded from persistence by @Transient, so values set here are lost once the object is
    // discarded or reloaded.
    @Transient
    private String createdID;
    @Transient
    private Date createdDate;
    @Transient
    private String updatedID;
    @Transient
    private Date updatedDate;

    public System() {
    }

    // Sets only the id; version stays null until setVersion is called.
    public System(Boolean id) {
        this.id = id;
    }

    public Boolean getId() {
        return id;
    }

    public void setId(Boolean id) {
        Boolean oldId = this.id;
        this.id = id;
        changeSupport.firePropertyChange("id", oldId, id);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        String oldVersion = this.version;
        this.version = version;
        changeSupport.firePropertyChange("version", oldVersion, version);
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
        // Boolean.hashCode gives fixed values for true and false, and a null id gives 0.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof System)) {
            return false;
        }
        System other = (System) object;
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return version;
    }

    @Override
    public Object getPrimarykey() {
        return id;
    }

    @Override
    public String getSaveError() {
        // Always reports no error, so any state passes this check, including a null version.
        return msgNoError();
    }
}
