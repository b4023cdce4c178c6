/*
 * Fills compiled JasperReports templates from the "report/" classpath folder and sends each result
 * to a viewer window, a PDF file opened through the Windows shell, a plain-text print job or the
 * default printer. Public show and print methods build a HashMap whose keys are the parameter
 * names one template expects, then pass it to a private fill routine. That routine pulls a JDBC
 * Connection out of the given EntityManager. Two public overloads instead take their rows from a
 * Swing TableModel. The database-backed routines begin a transaction only when none is active and
 * roll back only that one, so a caller's open transaction is left as it was.
 */
package common;

import entity.Bank;
import entity.Site;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Every member is static and the class holds no fields, so no state carries from one report call
 * to the next; each call reloads its .jasper template from the classpath.
 */
public class ReportLoader {

    /**
     * Fills the template with an empty parameter map, so it only suits templates that need no
     * parameters; each row of the table model becomes one report record.
     */
    public static void loadReport(String file, TableModel tableModel) throws JRException {
        JasperReport report = (JasperReport) JRLoader
                .loadObject(ClassLoader.getSystemResourceAsStream("report/" + file + ".jasper"));
        JasperPrint jasperPrint = JasperFillManager.fillReport(report, new HashMap(), new JRTableModelDataSource(tableModel));
        // Passing false as the exit-on-close flag means closing the viewer window does not end the
        // application.
        JasperViewer.viewReport(jasperPrint, false);
    }

    /**
     * A page limit of 0 turns off the "Full" fallback in the four-argument overload, because that
     * check requires a limit above zero.
     */
    private static void loadReport(String file, HashMap map, EntityManager entityManager) throws JRException {
        loadReport(file, map, entityManager, 0);
    }

    /**
     * Pages is an upper bound on the page count of the first fill. Only a positive value enables
     * the switch to the "Full" template.
     */
    private static void loadReport(String file, HashMap map, EntityManager entityManager, int pages) throws JRException {
        boolean closeEntityManager = false;

        // The transaction flag records whether this method opened the transaction, so the finally
        // block rolls back only a transaction it began itself and never one the caller already had
        // running.
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            closeEntityManager = true;
        }

        try {
            JasperReport report = (JasperReport) JRLoader
                    .loadObject(ClassLoader.getSystemResourceAsStream("report/" + file + ".jasper"));
            // The fill runs its SQL on the connection unwrapped from the EntityManager, so it sees
            // the same database session as the EntityManager.
            JasperPrint jasperPrint = JasperFillManager.fillReport(report, map, entityManager.unwrap(Connection.class));

            // Use the "Full" variant of the report when it exceeds the page limit
            if ((pages > 0) && (jasperPrint.getPages().size() > pages)) {
                report = (JasperReport) JRLoader.loadObject(
                        ClassLoader.getSystemResourceAsStream("report/" + file + "Full" + ".jasper"));
                jasperPrint = JasperFillManager.fillReport(report, map, entityManager.unwrap(Connection.class));
            }

            JasperViewer.viewReport(jasperPrint, false);
        } finally {
            if (closeEntityManager) {
                // Rolling back rather than committing means nothing done inside the fill is saved.
                // It runs even when loading or filling throws.
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * Same as the two-argument TableModel overload, but the caller's parameter map is passed
     * through to the fill.
     */
    public static void loadReport(String file, HashMap map, TableModel tableModel) throws JRException {
        JasperReport report = (JasperReport) JRLoader
                .loadObject(ClassLoader.getSystemResourceAsStream("report/" + file + ".jasper"));
        JasperPrint jasperPrint = JasperFillManager.fillReport(report, map, new JRTableModelDataSource(tableModel));
        JasperViewer.viewReport(jasperPrint, false);
    }

    /**
     * The limit of -1 disables the "Full" fallback, because the private overload only checks when
     * pages > 0.
     */
    public static void loadReportAsPDF(String file, HashMap map, EntityManager entityManager) throws JRException {
        loadReportAsPDF(file, map, entityManager, -1);
    }

    /**
     * Writes the filled report as a PDF into the JVM temp directory and asks the shell to open it,
     * rather than showing a viewer window.
     */
    private static void loadReportAsPDF(String file, HashMap map, EntityManager entityManager, int pages) throws JRException {
        // This adds an entry to the caller's own map, so the caller sees SUBREPORT_DIR in it
        // afterwards; subreports are then looked up under "report/".
        map.put("SUBREPORT_DIR", "report/");

        String temp = System.getProperty("java.io.tmpdir");
        boolean closeEntityManager = false;

        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            closeEntityManager = true;
        }

        // Unlike loadReport, a limit of 0 here is raised to 1, so it means a one-page limit: a
        // 2-page first fill would switch to the "Full" template.
        if (pages == 0) {
            pages++;
        }

        try {
            JasperReport report = (JasperReport) JRLoader
                    .loadObject(ClassLoader.getSystemResourceAsStream("report/" + file + ".jasper"));
            JasperPrint jasperPrint = JasperFillManager.fillReport(report, map, entityManager.unwrap(Connection.class));

            if ((pages > 0) && (jasperPrint.getPages().size() > pages)) {
                report = (JasperReport) JRLoader
                        .loadObject(ClassLoader.getSystemResourceAsStream("report/" + file + "Full" + ".jasper"));
                jasperPrint = JasperFillManager.fillReport(report, map, entityManager.unwrap(Connection.class));
            }

            // The output name comes from the template name. For example, showDailyCollection
            // writes "DailyCollection.pdf" in the temp directory and replaces any earlier file of
            // that name.
            JasperExportManager.exportReportToPdfFile(jasperPrint, temp + "/" + file + ".pdf");

            try {
                // "cmd /c start" hands the file to whatever program Windows has registered for
                // PDFs. A failure to launch is printed and swallowed, while fill and export errors
                // still reach the caller as JRException.
                new ProcessBuilder("cmd", "/c start " + temp + "/" + file + ".pdf").start();
            } catch (IOException ex) {
                System.out.println(ex.getMessage());
            }
        } finally {
            if (closeEntityManager) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * Renders the report as fixed-grid text and sends it straight to a printer. Every exception,
     * including JRException and print errors, is caught and printed here, so callers such as
     * printPullOut and printCheck never see a failure.
     */
    private static void printReportLX300(String file, HashMap map, EntityManager entityManager) {
        boolean closeEntityManager = false;

        try {
            // Unlike the other fill routines, the transaction is begun inside the try, so an error
            // while beginning is also caught and printed.
            if (!entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().begin();
                closeEntityManager = true;
            }

            JasperReport report = (JasperReport) JRLoader
                    .loadObject(ClassLoader.getSystemResourceAsStream("report/" + file + ".jasper"));
            JasperPrint jasperPrint = JasperFillManager.fillReport(report, map, entityManager.unwrap(Connection.class));

            File genFile;

            // On Windows a fresh uniquely named temp file is used and later deleted by printFile.
            // On other systems the same fixed path is reused, so a second export overwrites the
            // first.
            if (System.getProperty("os.name").contains("Windows")) {
                genFile = File.createTempFile("vadeprint", ".txt");
            } else {
                genFile = new File("/tmp/vadeprint.txt");
            }

            JRTextExporter exporter = new JRTextExporter();
            exporter.setParameter(JRTextExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRTextExporterParameter.OUTPUT_FILE, genFile);
            // The 5 by 10 point character cell sets how the report's pixel layout maps onto text
            // columns and rows. Smaller cells give more characters per line.
            exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, 5f);
            exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, 10f);
            exporter.exportReport();

            if (System.getProperty("os.name").contains("Windows")) {
                printFile(genFile);
            } else {
                // "lp -o raw" sends the text to the printer without filtering. The command names
                // the same fixed path that genFile points to on non-Windows systems.
                Runtime.getRuntime().exec("lp -o raw /tmp/vadeprint.txt");
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            if (closeEntityManager) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * Prints through Java printing rather than as text. Passing false to printReport skips the
     * print dialog and uses the default printer.
     */
    private static void printReport(String file, HashMap map, EntityManager entityManager) throws JRException {
        boolean closeEntityManager = false;

        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            closeEntityManager = true;
        }

        try {
            JasperReport report = (JasperReport) JRLoader
                    .loadObject(ClassLoader.getSystemResourceAsStream("report/" + file + ".jasper"));
            JasperPrint jasperPrint = JasperFillManager.fillReport(report, map, entityManager.unwrap(Connection.class));
            JasperPrintManager.printReport(jasperPrint, false);
        } finally {
            if (closeEntityManager) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * AUTOSENSE lets the print service detect the document format from the byte stream. The stream
     * is closed and the file deleted only after print returns.
     */
    private static void printFile(File path) throws PrintException, IOException {
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
        // lookupDefaultPrintService can return null when no default printer is set, and the next
        // line then fails; printReportLX300 catches that failure and prints it.
        PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
        DocPrintJob job = printService.createPrintJob();
        FileInputStream fis = new FileInputStream(path);
        Doc doc = new SimpleDoc(fis, flavor, null);
        job.print(doc, pras);
        fis.close();
        path.delete();
    }

    /**
     * The public wrappers differ only in template name and parameter keys. Each key must match a
     * parameter name declared in the template, or the value is not used.
     */
    public static void showPurchaseOrder(String trxno, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("purchasingNo", trxno);
            loadReport("PurchaseOrder", map, entityManager);
        } catch (Exception ex) {
        }
    }

    public static void showSalesInvoice(String trxno, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", trxno);
            // The logo is decoded into an image on every call and passed as the "Logo" report
            // parameter.
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("SalesInvoice", map, entityManager);
        } catch (Exception ex) {
        }
    }

    public static void showPullOut(String trxno, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", trxno);
            // The current user's toString() value goes into the report, so LoginInfo must already
            // hold a logged-in user; otherwise the failure is caught and printed.
            map.put("user", LoginInfo.getUser().toString());
            map.put("SUBREPORT_DIR", "report/");
            loadReport("PullOut", map, entityManager);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Same parameters as showPullOut, but the output goes to a text print through printReportLX300
     * instead of a viewer.
     */
    public static void printPullOut(String trxno, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", trxno);
            map.put("user", LoginInfo.getUser().toString());
            map.put("SUBREPORT_DIR", "report/");
            printReportLX300("PullOut", map, entityManager);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

    public static void showReturnForm(String trxno, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("returnNo", trxno);
            // The limit of 2 switches to "ReturnFormFull" whenever the first fill runs past two
            // pages.
            loadReport("ReturnForm", map, entityManager, 2);
        } catch (Exception ex) {
        }
    }

    public static void showOfficialReceipt(String trxno, EntityManager entityManager) throws JRException, IOException {
        HashMap map = new HashMap();
        map.put("receiptNo", trxno);
        map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
        loadReport("OfficialReceipt", map, entityManager);
    }

    public static void showAcknowledgementReceipt(String trxno, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("receiptNo", trxno);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("AcknowledgementReceipt", map, entityManager);
        } catch (Exception ex) {
        }
    }

    public static void showInventoryReport(EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            loadReport("Inventory", map, entityManager);
        } catch (Exception ex) {
        }
    }

    /**
     * The list itself is passed as the parameter value, so the template must declare withdrawalNo
     * as a collection type; the same holds for showLabel's receivingID.
     */
    public static void showDeliverySlip(List withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            loadReport("DeliverySlip", map, entityManager);
        } catch (Exception ex) {
        }
    }

    /**
     * Fills the same DeliverySlip template and parameters as showDeliverySlip, but prints them as
     * text.
     */
    public static void showDeliverySlipLX300(List withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            printReportLX300("DeliverySlip", map, entityManager);
        } catch (Exception ex) {
        }
    }

    public static void printOrderSlip(String withdrawalNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", withdrawalNo);
            printReport("OrderSlip", map, entityManager);
        } catch (Exception ex) {
        }
    }

    /**
     * Shares the StatementOfAccount template with the two-argument overload below but supplies a
     * different parameter set; the template receives only the parameters each overload puts in the
     * map.
     */
    public static void showStatementOfAccount(String customerCode, Date fromDate, Date toDate, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("customerCode", customerCode);
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
            map.put("preparedBy", LoginInfo.getUser().toString());
            loadReport("StatementOfAccount", map, entityManager);
        } catch (Exception ex) {
        }
    }

    public static void showChecklist(String trxno, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("receivingNo", trxno);
        loadReport("Checklist", map, entityManager);
    }

    public static void showReceivingReport(String trxno, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("receivingNo", trxno);

        // The template is chosen by prefix: "RR100" fills ReceivingReport, while "AB100" fills
        // Voucher. Both get the same receivingNo parameter, and a null trxno throws
        // NullPointerException before any fill.
        if (trxno.startsWith("RR")) {
            loadReport("ReceivingReport", map, entityManager);
        } else {
            loadReport("Voucher", map, entityManager);
        }
    }

    public static void showDeliveryReceipt(String trxno, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("withdrawalNo", trxno);
            loadReport("DeliveryReceipt_Preprinted", map, entityManager);
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

    public static void showTransfers(String trxno, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("transferNo", trxno);
        loadReport("Transfer", map, entityManager);
    }

    public static void showStatementOfAccount(String statementNo, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("statementNo", statementNo);
        loadReport("StatementOfAccount", map, entityManager);
    }

    public static void showAging(String siteCode, String salesManCode, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        map.put("salesManCode", salesManCode);
        loadReport("Aging", map, entityManager);
    }

    public static void showAgingWithDetails(String siteCode, String salesManCode, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        map.put("salesManCode", salesManCode);
        loadReport("AgingWithDetails", map, entityManager);
    }

    public static void showAgingPayables(String siteCode, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        loadReport("AgingPayables", map, entityManager);
    }

    public static void showAgingWithDetailPayables(String siteCode, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        loadReport("AgingWithDetailPayables", map, entityManager);
    }

    public static void showLabel(List list, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("receivingID", list);
        loadReport("Label", map, entityManager);
    }

    public static void showRequest(String requestNo, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("requestNo", requestNo);
        loadReport("Request", map, entityManager);
    }

    /**
     * Only JRException is caught here, so runtime errors such as a failed transaction begin still
     * reach the caller. The same holds for showPayment, showCounter, showDailySummary and
     * showLedger.
     */
    public static void showMemo(String memoNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("memoNo", memoNo);
            loadReport("Memo", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showPayment(String paymentNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("paymentNo", paymentNo);
            loadReport("Payment", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showCounter(String counterNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("counterNo", counterNo);
            loadReport("Counter", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showPayslip(String payrollNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("payrollNo", payrollNo);
            map.put("Logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.png")));
            loadReport("Payslip", map, entityManager);
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    /**
     * The amount is passed twice, once as a number and once as the text returned by
     * NumberToWordsConverter.convert. It is then printed as text, with any failure swallowed
     * inside printReportLX300.
     */
    public static void printCheck(String supplierName, Date date, Double total, EntityManager entityManager) {
        HashMap map = new HashMap();
        map.put("supplierName", supplierName);
        map.put("date", date);
        map.put("amount", total);
        map.put("amountInWords", NumberToWordsConverter.convert(total));
        printReportLX300("Check", map, entityManager);
    }

    public static void showCheckVoucher(String paymentNo, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("paymentNo", paymentNo);
        map.put("SUBREPORT_DIR", "report/");
        loadReport("CheckVoucher", map, entityManager);
    }

    public static void showInvoice(String paymentNo, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("paymentNo", paymentNo);
        loadReport("Invoice", map, entityManager);
    }

    /**
     * The int bounds are autoboxed to Integer, so the template's start and end parameters must be
     * of type Integer to receive them.
     */
    public static void showWinners(String raffleNo, int start, int end, EntityManager entityManager) throws JRException {
        HashMap map = new HashMap();
        map.put("raffleNo", raffleNo);
        map.put("start", start);
        map.put("end", end);
        loadReport("Winners", map, entityManager);
    }

    public static void showDailySummary(Date startDate, Date endDate, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("StartDate", startDate);
            map.put("EndDate", endDate);
            loadReport("DailySummary", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showYearlySummary(int year, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("year", year);
        loadReport("YearlySummary", map, entityManager);
    }

    /**
     * Fills the same Counter template with the same single parameter as the two-argument
     * showCounter.
     */
    public static void showCounter(String counterNo, Site site, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("counterNo", counterNo);
            loadReport("Counter", map, entityManager);
        } catch (JRException ex) {
        }
    }

    /**
     * The bank's code, name and branch values are copied into separately named parameters, so the
     * Ledger template needs no access to the Bank entity.
     */
    public static void showLedger(Bank bank, Date date, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("Bank", bank.getBankCode());
            map.put("BankName", bank.getBankName());
            map.put("AccountNo", bank.getBranch());
            map.put("Date", date);
            loadReport("Ledger", map, entityManager);
        } catch (JRException ex) {
        }
    }

    public static void showIncomeStatement(String siteCode, Date startDate, Date endDate, boolean showDetail, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("siteCode", siteCode);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        // The boolean is autoboxed to Boolean, and the template reads it as the showDetail
        // parameter.
        map.put("showDetail", showDetail);
        loadReport("IncomeStatement", map, entityManager);
    }

    /**
     * The only caller of the PDF path. It passes the user code from getUserCode() rather than the
     * user's toString() value that the other wrappers use.
     */
    public static void showDailyCollection(Date date, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("date", date);
            map.put("user", LoginInfo.getUser().getUserCode());
            loadReportAsPDF("DailyCollection", map, entityManager);
        } catch (Exception ex) {
        }
    }

    public static void showAdjustment(String trxno, EntityManager entityManager) throws JRException {
        try {
            HashMap map = new HashMap();
            map.put("adjustmentNo", trxno);
            // This wrapper uses the lower-case "logo" key and the logo.jpg resource, unlike the
            // "Logo"/logo.png pair used by the receipt and invoice wrappers. Only IOException is
            // caught, so JRException from the fill still propagates as declared.
            map.put("logo", ImageIO.read(ClassLoader.getSystemResourceAsStream("report/logo.jpg")));
            loadReport("Adjustment", map, entityManager);
        } catch (IOException ex) {
        }
    }
}
