/*
 * Provides a form field that shows one selected entity as read-only text, with a button that
 * either picks a new entity or opens a read-only view of the current one. On a Select click, it
 * searches its Swing ancestors once to find the surrounding form and, if none was set, that form's
 * EntityManager. It then opens the lookup dialog that matches the lookup type and reloads the
 * chosen row through JPA. It publishes the result as an "entity" property change. setEnabled swaps
 * the button's label and action command, and that command decides which branch a click takes.
 */
package lookup;

import com.toedter.calendar.JDateChooser;

import entity.BaseEntity;

import form.BaseForm;
import form.MainMDI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import panel.AreaPanel;
import panel.BankPanel;
import panel.BasePanel;
import panel.CategoryPanel;
import panel.CustomerPanel;
import panel.EmployeePanel;
import panel.ItemPanel;
import panel.ItemgroupPanel;
import panel.SalesmanPanel;
import panel.SeriesPanel;
import panel.ShipperPanel;
import panel.SitePanel;
import panel.SupplierPanel;
import panel.TermsPanel;
import panel.UnitofmeasurePanel;
import panel.UserPanel;
import panel.UsergroupPanel;

public class BaseLookup extends JPanel {
	/**
	 * Each constant picks the dialog opened by Select and the panel shown by View; a constant with
	 * no Select case, such as Gasoline, makes the click return without opening anything.
	 */
	public enum LookupType {Area, Bank, Category, Customer, Discount, Employee, Item, Itemgroup, Gasoline, 
							Purchasing, Receiving, ReceivingForPayment, Receivingsummary, ReceivingType,
							Salesman, Series, Shipper, Site, Supplier, Terms, Unitofmeasure,
							User, Usergroup, Withdrawal, Withdrawalsummary, WithdrawalType}

	LookupType lookupType;
	Object entity;
	/**
	 * When true, the chosen row is loaded with a pessimistic write lock instead of a plain find
	 * plus refresh.
	 */
	boolean lockEntity = false;
	BaseForm baseForm = null;
	BasePanel basePanel = null;
	MainMDI mainMDI = null;
	EntityManager entityManager;
	/**
	 * Passed unchanged to every lookup dialog's constructor; for Purchasing, ReceivingForPayment
	 * and Withdrawal it fills more than one argument.
	 */
	String filter = null;
	JButton selectButton;
	private JTextField textField;

	public void setHasTransaction(boolean hasTransaction) {
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	public boolean isLockEntity() {
		return lockEntity;
	}

	public void setLockEntity(boolean lockEntity) {
		this.lockEntity = lockEntity;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public LookupType getLookupType() {
		return lookupType;
	}

	public void setLookupType(LookupType lookupType) {
		this.lookupType = lookupType;
	}
	
	/**
	 * Only the button changes here; its text is also its action command, so an enabled lookup
	 * selects and a disabled one only views.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			selectButton.setText("Select");
			selectButton.setActionCommand("Select");
		} else {
			selectButton.setText("View");
			selectButton.setActionCommand("View");
		}
	}

	@Override
	public boolean requestFocusInWindow() {
		selectButton.requestFocusInWindow();
		return true;
	}

	public Object getEntity() {
		return entity;
	}

	/**
	 * The caret is reset so a long description shows from its start; the property change is fired
	 * after the field is updated, so listeners see the new value.
	 */
	public void setEntity(Object entity) {
		if (entity == null) textField.setText("");
		else {
			textField.setText(entity.toString());
			textField.setCaretPosition(0);
		}
		
		Object oldEntity = this.entity;
		this.entity = entity;
		
		firePropertyChange("entity", oldEntity, entity);
	}

	public BaseLookup() {
		initComponents();
	}

	private void initComponents() {
		textField = new JTextField();
		selectButton = new JButton();

		setAlignmentX(0.0F);
		setAlignmentY(0.0F);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		setPreferredSize(new Dimension(200, 23));

		// The text field can never be typed into, so the entity changes only through the button or
		// setEntity.
		textField.setEditable(false);
		textField.setEnabled(false);
		textField.setName("textField");

		selectButton.setText("Select");
		selectButton.setAlignmentY(0.0F);
		selectButton.setName("selectButton");
		selectButton.setPreferredSize(new Dimension(67, 24));
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				selectButtonActionPerformed(evt);
			}
		});
		selectButton.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				selectButtonKeyPressed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// The text field stretches from 127 pixels to fill the width while the button stays fixed
		// at 67.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addComponent(textField, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(selectButton, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.addComponent(selectButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		);
	}

	/**
	 * Dispatches on the action command set by setEnabled: "Select" replaces the entity from a
	 * dialog, "View" shows it in a read-only panel.
	 */
	private void selectButtonActionPerformed(ActionEvent evt) {
		// The ancestor walk runs only until a BaseForm has been found, and it climbs to the root,
		// so with nested BasePanels the outermost one is kept; an EntityManager given through the
		// setter is not replaced.
		if (baseForm == null) {
			Container container = this.getParent();
			
			while(container != null) {
				if (container instanceof BasePanel) {
					basePanel = (BasePanel) container;
				}
				
				if (container instanceof BaseForm) {
					baseForm = (BaseForm) container;
					if (entityManager == null) entityManager = baseForm.getBaseEntityManager();
				}
				
				if (container instanceof MainMDI) {
					mainMDI = (MainMDI) container;
				}
				
				container = container.getParent();
			}
		}
		
		if (evt.getActionCommand().equals("Select")) {
			LookupDialog dialog = null;
			
			switch (lookupType) {
				case Area:
					dialog = new AreaDialog(null, filter, entityManager);
					break;
				case Bank:
					dialog = new BankDialog(null, filter, entityManager);
					break;
				case Category:
					dialog = new CategoryDialog(null, filter, entityManager);
					break;
				case Customer:
					dialog = new CustomerDialog(null, filter, entityManager);
					break;
				case Discount:
					dialog = new DiscountDialog(null, filter, entityManager);
					break;
				case Employee:
					dialog = new EmployeeDialog(null, filter, entityManager);
					break;
				case Item:
					dialog = new ItemDialog(null, filter, entityManager);
					break;
				case Itemgroup:
					dialog = new ItemgroupDialog(null, filter, entityManager);
					break;
				case Purchasing:
					dialog = new PurchasingDialog(null, filter, filter, entityManager);
					break;
				case Receiving:
					dialog = new ReceivingDialog(null, null, null, filter, entityManager);
					break;
				case ReceivingForPayment:
					dialog = new ReceivingsummaryDialogForPayment(null, filter, filter, entityManager);
					break;
				case Receivingsummary:
					dialog = new ReceivingsummaryDialog(null, filter, null, entityManager);
					break;
				case ReceivingType:
					dialog = new ReceivingTypeDialog(null, filter, entityManager);
					break;
				case Salesman:
					dialog = new SalesmanDialog(null, filter, entityManager);
					break;
				case Series:
					dialog = new SeriesDialog(null, filter, entityManager);
					break;
				case Shipper:
					dialog = new ShipperDialog(null, filter, entityManager);
					break;
				case Site:
					dialog = new SiteDialog(null, filter, entityManager);
					break;
				case Supplier:
					dialog = new SupplierDialog(null, filter, entityManager);
					break;
				case Terms:
					dialog = new TermsDialog(null, filter, entityManager);
					break;
				case Unitofmeasure:
					dialog = new UnitofmeasureDialog(null, filter, entityManager);
					break;
				case User:
					dialog = new UserDialog(null, filter, entityManager);
					break;
				case Usergroup:
					dialog = new UsergroupDialog(null, filter, entityManager);
					break;
				case Withdrawal:
					dialog = new WithdrawalDialog(null, filter, false, filter, filter, entityManager);
					break;
				case Withdrawalsummary:
					dialog = new WithdrawalsummaryDialog(null, filter, null, entityManager);
					break;
				case WithdrawalType:
					dialog = new WithdrawalTypeDialog(null, filter, entityManager);
					break;
				default:
					return;
			}
			
			// Data is loaded before the dialog is shown, and its primary key is read right after
			// setVisible returns.
			dialog.loadData();
			
			dialog.setLocationRelativeTo(baseForm);
			dialog.setVisible(true);
			
			BaseEntity returnedEntity = null;
			
			// A null key means nothing was chosen, which leads to the bound/unbound branch below.
			if (dialog.getPrimaryKey() != null) {
				if (lockEntity) {
					try {
						// If the lock cannot be taken, the user is told and returnedEntity stays
						// null, so setEntity below clears the field.
						returnedEntity = (BaseEntity) entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey(), LockModeType.PESSIMISTIC_WRITE);
					} catch(Exception e) {
						javax.swing.JOptionPane.showMessageDialog(baseForm, "This record is currently being used by another user. Please try again.");
					}
				} else {
					returnedEntity = (BaseEntity) entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey());
					// Merging and then refreshing reloads the row from the database, replacing any
					// state the EntityManager already held for it.
					if (returnedEntity != null) entityManager.refresh(entityManager.merge(returnedEntity));
				}
				
				setEntity(returnedEntity);
			} else {
				// Binding is detected by searching each listener's string form for the
				// beansbinding BeanProperty class name.
				boolean bound = false;
				
				for (int i = 0; i < getPropertyChangeListeners().length; i++) {
					if (getPropertyChangeListeners()[i].toString().contains("org.jdesktop.beansbinding.BeanProperty")) bound = true;
				}
				
				// A bound lookup keeps its entity here; only unbound ones are cleared
				if (!bound) setEntity(null);
			}
		} else if (evt.getActionCommand().equals("View")) {
			BaseDialog dialog = new BaseDialog(null, true);
			BasePanel panel = null;
			
			// This switch has no default, so types without a panel, such as Discount or
			// Purchasing, leave panel null and nothing is shown.
			switch(lookupType) {
				case Area:
					panel = new AreaPanel();
					break;
				case Bank:
					panel = new BankPanel();
					break;
				case Category:
					panel = new CategoryPanel();
					break;
				case Customer:
					panel = new CustomerPanel();
					break;
				case Employee:
					panel = new EmployeePanel();
					break;
				case Item:
					panel = new ItemPanel(null);
					break;
				case Itemgroup:
					panel = new ItemgroupPanel();
					break;
				case Salesman:
					panel = new SalesmanPanel();
					break;
				case Series:
					panel = new SeriesPanel();
					break;
				case Shipper:
					panel = new ShipperPanel();
					break;
				case Site:
					panel = new SitePanel();
					break;
				case Supplier:
					panel = new SupplierPanel();
					break;
				case Terms:
					panel = new TermsPanel();
					break;
				case Unitofmeasure:
					panel = new UnitofmeasurePanel();
					break;
				case User:
					panel = new UserPanel();
					break;
				case Usergroup:
					panel = new UsergroupPanel();
					break;
			}
			
			if (panel != null) {
				// Every field the panel marks as editable is switched off, so the view cannot
				// change the entity.
				for (Component component : panel.getBaseEditableOnAdd()) {
					enableComponent(component, false);
				}
				
				for (Component component : panel.getBaseEditableAlways()) {
					enableComponent(component, false);
				}
				
				panel.setEntity(entity);
				
				dialog.getContentPane().add(panel);
				dialog.pack();
				
				dialog.setLocationRelativeTo(baseForm);
				dialog.setVisible(true);
			}
		}
	}

	/**
	 * Enter on the focused button acts like a click, using whichever action command is current.
	 */
	private void selectButtonKeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) selectButton.doClick();
	}

	/**
	 * Places a dialog beside this lookup: if the lookup lies in the right half of the owner, the
	 * dialog's right edge is aligned with it. For example, with owner width 800, x 500, dialog
	 * width 300 and lookup width 200, x becomes 500-300+200-5 = 395. The dialog goes above when
	 * the lookup is in the lower half and below otherwise, with a 5-pixel gap.
	 */
	private void moveDialog(JDialog dialog) {
		Point p = getLocationOnScreen();

		if (p.x > dialog.getOwner().getWidth() / 2) {
			p.move(p.x - dialog.getWidth() + getWidth() - 5, p.y);
		}

		if (p.y > dialog.getOwner().getHeight() / 2) {
			p.move(p.x, p.y - dialog.getHeight() - 5);
		} else  {
			p.move(p.x, p.y + getHeight() + 5);
		}

		dialog.setLocation(p);
	}
	
	/**
	 * Lets callers trigger the current Select or View action without a mouse click.
	 */
	public void doClick() {
		selectButton.doClick();
	}
	
	/**
	 * Text fields are made read-only rather than disabled; any other component is enabled or
	 * disabled, and a JDateChooser also gets its foreground reset to black.
	 */
	private void enableComponent(Component component, boolean value) {
		if (component instanceof JTextField) {
			((JTextField) component).setEditable(value);
		} else if (component instanceof JFormattedTextField) {
			((JFormattedTextField) component).setEditable(value);
		} else if (component instanceof JPasswordField) {
			((JPasswordField) component).setEditable(value);
		} else {
			component.setEnabled(value);
			
			if (component instanceof JDateChooser) {
				((JDateChooser) component).setForeground(Color.black);
			}
		}
	}
}
