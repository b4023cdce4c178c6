/*
 * Maps a row of the site table to a JPA entity keyed by site code. It is linked many-to-one to an
 * Area through the AreaCode column, and it also holds created/updated audit columns. Each setter
 * records the new value and then passes the property name, with old and new values, to the
 * inherited changeSupport. The code drives equals, hashCode, toString and getPrimarykey, and
 * getSaveError requires only a non-empty code.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "site")
@NamedQueries({
    // Named query Site.findAll loads all sites. Under the JPA default many-to-one fetch, each
    // linked Area is loaded eagerly with them.
    @NamedQuery(name = "Site.findAll", query = "SELECT s FROM Site s")})
public class Site extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "SiteCode", nullable = false, length = 45)
    private String siteCode;
    // Holds the whole Area entity, not just its code; the AreaCode foreign key column is filled
    // from that Area's AreaCode. No optional=false is given, so a site may have no area, and
    // getSaveError does not require one.
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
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

    public Site() {
        // Runs the inherited create() for every new instance, including the instances JPA builds
        // when reading rows.
        create();
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        String oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        // The event carries the old and new Area objects, not their codes.
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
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
        // A site without a code hashes to 0; otherwise the hash is the String hash of its code.
        hash += (siteCode != null ? siteCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Site)) {
            return false;
        }
        Site other = (Site) object;
        // Only the codes are compared, so two Site objects with the same code are equal even if
        // they point to different areas.
        if ((this.siteCode == null && other.siteCode != null) || (this.siteCode != null && !this.siteCode.equals(other.siteCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Displays the code, since a site maps no name column.
        return siteCode;
    }

    @Override
    public Object getPrimarykey() {
        return siteCode;
    }

    @Override
    public String getSaveError() {
        // isEmpty is used without trim, so a code made only of spaces passes.
        if (siteCode == null || siteCode.isEmpty()) {
            return msgValueRequired("Site Code");
        }
        return msgNoError();
    }
}
