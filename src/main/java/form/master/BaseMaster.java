package form.master;

import converter.BaseConverter;

import form.BaseForm;

import javax.swing.table.DefaultTableCellRenderer;

public abstract class BaseMaster extends BaseForm {

    public BaseMaster() {
        statusConverter = new BaseConverter();
        statusRenderer = new DefaultTableCellRenderer() {

            @Override
            protected void setValue(Object value) {
                setText(value == null ? "" : String.valueOf(statusConverter.convertForward(value)));
            }
        };
    }
}
