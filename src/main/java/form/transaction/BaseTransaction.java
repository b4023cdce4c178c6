/*
 * Base for transaction forms that replaces the inherited BaseForm status converter and renderer
 * with transaction-specific ones when constructed.
 */
package form.transaction;

import converter.TransactionStatusConverter;

import form.BaseForm;

import renderer.TransactionStatusRenderer;

public abstract class BaseTransaction extends BaseForm {

    public BaseTransaction() {
        statusConverter = new TransactionStatusConverter();
        statusRenderer = new TransactionStatusRenderer();
    }
}
