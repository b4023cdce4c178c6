package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A read-only table showing the rows of a JDBC result set. The column names
 * are the column labels of the query; the values are kept as JDBC returns
 * them.
 */
public class ResultSetTable extends JTable {

    /**
     * Shows the rows of the result set from its current position and closes it.
     */
    public void loadResultSet(ResultSet resultSet) {
        loadResultSet(resultSet, true);
    }

    /**
     * Shows the rows of the result set from its current position; closes it
     * when close is true.
     */
    public void loadResultSet(ResultSet resultSet, boolean close) {
        Vector<String> columnNames = new Vector<>();
        Vector<Vector<Object>> rows = new Vector<>();

        if (resultSet != null) {
            try {
                ResultSetMetaData metaData = resultSet.getMetaData();
                int columnCount = metaData.getColumnCount();

                for (int i = 1; i <= columnCount; i++) {
                    columnNames.add(metaData.getColumnLabel(i));
                }

                while (resultSet.next()) {
                    Vector<Object> row = new Vector<>(columnCount);
                    for (int i = 1; i <= columnCount; i++) {
                        row.add(resultSet.getObject(i));
                    }
                    rows.add(row);
                }

                if (close) {
                    resultSet.close();
                }
            } catch (SQLException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage());
            }
        }

        setModel(new DefaultTableModel(rows, columnNames));
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
