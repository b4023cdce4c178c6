/*
 * A JDialog subclass that only forwards its owner frame and modality.
 */
package lookup;

import java.awt.Frame;

import javax.swing.JDialog;

public class BaseDialog extends JDialog {
	public BaseDialog(Frame parent, boolean modal) {
		super(parent, modal);
	}
}
