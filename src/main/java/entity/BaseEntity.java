/*
 * Gives every entity bound property support, audit stamping from the logged-in user, and the
 * message strings used in validation. Subclass setters fire through changeSupport.
 * addUpdateListener adds one listener that calls update on any change to a property not named
 * created… or updated…, so editing an entity stamps who changed it and when. getSaveError returns
 * an empty string on success and a message otherwise; the list form returns the first failure
 * among the given entities.
 */
package entity;

import common.LoginInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.List;

public abstract class BaseEntity
{

    /**
     * transient keeps the listener support out of the persistent and serialized state.
     */
    protected transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private transient PropertyChangeListener updateListener;

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void create()
    {
        // With no one logged in, createdID becomes null.
        setCreatedID(LoginInfo.getUser() == null ? null : LoginInfo.getUser().getUserCode());
        setCreatedDate(new Date());
    }

    public void update()
    {
        setUpdatedID(LoginInfo.getUser() == null ? null : LoginInfo.getUser().getUserCode());
        setUpdatedDate(new Date());
    }

    public void addUpdateListener()
    {
        // A second call returns here, so only one update listener is ever added.
        if (updateListener != null)
        {
            return;
        }
        updateListener = new PropertyChangeListener()
        {

            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                String name = evt.getPropertyName();
                // Audit properties are skipped, or the setters called by update would fire events
                // that call update again without end; events with no property name are ignored
                // too.
                if (name == null || name.startsWith("created") || name.startsWith("updated"))
                {
                    return;
                }
                update();
            }
        };
        changeSupport.addPropertyChangeListener(updateListener);
    }

    public abstract Object getPrimarykey();

    public abstract String getSaveError();

    public String getSaveError(List<? extends BaseEntity> list)
    {
        if (list != null)
        {
            for (BaseEntity entity : list)
            {
                String error = entity.getSaveError();
                // Success is the empty string, so any other result stops the scan and is returned
                // as is.
                if (!msgNoError().equals(error))
                {
                    return error;
                }
            }
        }
        return msgNoError();
    }

    public String msgNoError()
    {
        return "";
    }

    public String msgValueRequired(String field)
    {
        return field + " is required.";
    }

    public String msgValueCannotBeLater(String field, String other)
    {
        return field + " cannot be later than " + other + ".";
    }

    public String msgValueCannotBeZero(String field)
    {
        return field + " cannot be zero.";
    }

    public String msgValueCannotBeNegative(String field)
    {
        return field + " cannot be negative.";
    }

    public String msgValueCannotBeMoreThan(String field, String other)
    {
        return field + " cannot be more than " + other + ".";
    }

    public String msgValueCannotBeLessThan(String field, String other)
    {
        return field + " cannot be less than " + other + ".";
    }

    public String msgStringMustBeAtLeast(String field, String length)
    {
        return field + " must be at least " + length + " characters.";
    }

    public static Double round2(Double value)
    {
        return round(value, 2);
    }

    public static Double round4(Double value)
    {
        return round(value, 4);
    }

    private static Double round(Double value, int places)
    {
        // null, NaN and the infinities pass through unchanged, since BigDecimal cannot hold them.
        if (value == null || value.isNaN() || value.isInfinite())
        {
            return value;
        }
        // Going through Double.toString rounds the printed decimal, so round2(2.675) gives 2.68
        // with HALF_UP.
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public abstract String getCreatedID();

    public abstract void setCreatedID(String createdID);

    public abstract Date getCreatedDate();

    public abstract void setCreatedDate(Date createdDate);

    public abstract String getUpdatedID();

    public abstract void setUpdatedID(String updatedID);

    public abstract Date getUpdatedDate();

    public abstract void setUpdatedDate(Date updatedDate);
}
