/*
 * Lets a user view and drive a remote supervisor and its list of storage management servers
 * through calls made via SanRmiClient. The constructor stacks three panels: a refresh bar, a
 * supervisor status row and a server table with action buttons, with this object as the one
 * listener for all of them. actionPerformed dispatches on the event source and usually follows the
 * same order: call a request helper, then updataSubServerInfo to re-read the server list, then
 * refresh to redraw the title, status and table from that list. subserverInfo and
 * numberOfSubServers are the shared state; the request helpers overwrite subserverInfo with each
 * call's response, and updataSubServerInfo resets both before fetching again.
 */
package com.elbelio.lanvivan.rmi.client;

import com.elbelio.lanvivan.data.SanAttrs;
import com.elbelio.lanvivan.data.SanData;
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.data.SanDataUtility;
import com.elbelio.lanvivan.data.SanList;
import com.elbelio.lanvivan.data.SanObject;
import com.elbelio.lanvivan.gui.SanDialog;
import com.elbelio.lanvivan.gui.SanExceptionDialog;
import com.elbelio.lanvivan.gui.SanGuiUtility;
import com.elbelio.lanvivan.gui.SanTablePane;
import com.elbelio.lanvivan.rmi.SanRemote;
import com.elbelio.lanvivan.rmi.SanRequest;
import com.elbelio.lanvivan.rmi.SanResponse;
import com.elbelio.lanvivan.rmi.SanRmiException;
import com.elbelio.lanvivan.util.SanLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * 「SANserver管理」ウィンドウを表すクラス
 * 
 */
public class SanServiceWindow extends JFrame implements ActionListener {
  /**
   * 「Supervisor (destination=%s:%s)」を表す文字列
   */
  protected final static String WORDS_SUPERVISOR = "Supervisor (destination=%s:%s)";

  /**
   * 「Storage Management Servers」を表す文字列
   */
  protected final static String WORDS_STORAGE_MANAGEMENT_SEREVER = "Storage Management Servers";

  /**
   * ログ出力
   */
  protected Logger logger = SanRmiClient.getLogger();
  
  /**
   * 「更新」ボタン
   */
  protected JButton refreshButton;
  
  /**
   * 「supervisor」のパネル
   */
  protected JPanel top2;

  /**
   * 「supervisor」のタイトル
   */
  protected TitledBorder supervisorTitle;
  
  /**
   * 「supervisor」の状態
   */
  protected JTextField supervisorStateField;
  
  /**
   * 「supervisorの「接続」ボタン」
   */
  protected JButton connetSupervisorButton;
  
  /**
   * 「supervisor」の「開始」ボタン
   */
  protected JButton startSupervisorButton;
  
  /**
   * 「supervisor」の「停止」ボタン
   */
  protected JButton stopSupervisorButton;

  /**
   * 「supervisorの「機能」ボタン
   */
  protected JButton supervisorFunctionsButton;
  
  /**
   * 「Storage Management Servers」の「開始」ボタン
   */
  protected JButton startStorageserverButton;

  /**
   * 「Storage Management Servers」の「停止」ボタン
   */
  protected JButton stopStorageserverButton;

  /**
   * 「Storage Management Servers」の「追加」ボタン
   */
  protected JButton addStorageserverButton;

  /**
   * 「Storage Management Servers」の「削除」ボタン
   */
  protected JButton removeStorageserverButton;

  /**
   * 「Storage Management Servers」の「機能」ボタン
   */
  protected JButton storageserverFunctionsButton;
  
  /**
   * 「Storage Management Servers」の表
   */
  protected SanTablePane storageserverTablePane;
  
  /**
   * 「Storage Managemen Serversを追加」ダイアログ
   */
  protected SanDialog addStorageserverDialog;
  
  /**
   * 「Storage Managemen Serversを追加」ダイアログ内の「Model」のテキストフィールド
   */
  protected JTextField modelField;

  /**
   * 「Storage Managemen Serversを追加」ダイアログ内の「Serial Number」のテキストフィールド
   */
  protected JTextField serialnumberField;

  /**
   * 「Storage Managemen Serversを追加」ダイアログ内の「Micro Version」のテキストフィールド
   */
  protected JTextField microversionField;

  /**
   * サブサーバ情報
   */
  protected SanResponse subserverInfo;
  
  /**
   * サブサーバの数
   */
  protected int numberOfSubServers;
  
  /**
   * コンストラクタ
   */
  public SanServiceWindow() {
    // EXIT_ON_CLOSE makes closing this window end the whole JVM, not just dispose of the frame.
    super("Manage Service");
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setSize(new Dimension(800,600));
    // Passing null centers the window on the screen.
    setLocationRelativeTo(null);

    JPanel base = new JPanel();
    
    JPanel top1 = new JPanel();
    refreshButton = SanGuiUtility.newButton("Refresh");
    refreshButton.addActionListener(this);
    top1.setLayout(
      SanGuiUtility.createGroupLayout(top1, true, false
    , new Component[][]{{
        refreshButton
      }}
    ));

    this.top2 = new JPanel();
    // The literal "host" and "port" are only initial title text; refresh rebuilds the border with
    // the real host and port from SanRmiClient.
    this.top2.setBorder(new TitledBorder(String.format(WORDS_SUPERVISOR, "host", "port")));
    // The state text is read once here; later changes appear only when refresh sets it again.
    this.supervisorStateField = SanGuiUtility.newTextField(SanRmiClient.readMainServerStatus(), 100, JTextField.CENTER);
    this.supervisorStateField.setHorizontalAlignment(JTextField.CENTER);
    this.supervisorStateField.setEditable(false);
    this.connetSupervisorButton = SanGuiUtility.newButton("Connect");
    this.connetSupervisorButton.addActionListener(this);
    this.supervisorFunctionsButton = SanGuiUtility.newButton("Functions >>");
    this.supervisorFunctionsButton.addActionListener(this);
    // Each inner Component array is one row of the layout grid, so the label, state field, Connect
    // and Functions controls sit side by side in a single row.
    this.top2.setLayout(
      SanGuiUtility.createGroupLayout(this.top2, true, true
    , new Component[][]{{
        SanGuiUtility.newLabel("State :", JLabel.CENTER, JLabel.CENTER), this.supervisorStateField, this.connetSupervisorButton, this.supervisorFunctionsButton
      }}
    ));

    JPanel mid1 = new JPanel();
    mid1.setBorder(new TitledBorder(WORDS_STORAGE_MANAGEMENT_SEREVER));
    
    JPanel mid1_top = new JPanel();
    this.startStorageserverButton = SanGuiUtility.newButton("Start");
    this.startStorageserverButton.addActionListener(this);
    this.stopStorageserverButton = SanGuiUtility.newButton("Stop");
    this.stopStorageserverButton.addActionListener(this);
    this.storageserverFunctionsButton = SanGuiUtility.newButton("Functions >>");
    this.storageserverFunctionsButton.addActionListener(this);
    mid1_top.setLayout(
      SanGuiUtility.createGroupLayout(mid1_top, true, false
    , new Component[][]{{
        this.startStorageserverButton, this.stopStorageserverButton, this.storageserverFunctionsButton
      }}
    ));

    // Single selection keeps getSelectedRowData to one row, whose first two cells (model text and
    // serial number) identify the server in the start, stop, remove and functions handlers.
    this.storageserverTablePane = SanGuiUtility.newTablePane();
    this.storageserverTablePane.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    mid1.setLayout(
      SanGuiUtility.createGroupLayout(mid1, true, true
    , new Component[][]{{
        mid1_top
      }, {
        this.storageserverTablePane
      }}
    ));

    // Each inner array here holds one panel, so the refresh bar, supervisor panel and server panel
    // are laid out as three rows in that order.
    base.setLayout(
      SanGuiUtility.createGroupLayout(base, false, false
    , new Component[][]{{
        top1
      }, {
        this.top2
      }, {
        mid1
      }}
    ));

    getContentPane().add(base, BorderLayout.CENTER);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    // Branches are tested in order and the first source match wins; the add dialog's OK branch
    // comes last and checks the dialog for null, since it exists only while open.
    if(actionEvent.getSource().equals(this.refreshButton)) {
      this.logger.info("ActionEvent=refreshButton");
      // The fetch must come before refresh, because refresh only draws whatever subserverInfo
      // holds and fetches nothing itself.
      this.updataSubServerInfo();
      this.refresh();
    }else if(actionEvent.getSource().equals(this.connetSupervisorButton)) {
      this.logger.info("ActionEvent=mainServerConnetButton");
      SanRmiClient.connectMainServer();
      this.updataSubServerInfo();
      this.refresh();
    }else if(actionEvent.getSource().equals(this.startSupervisorButton)) {
      this.logger.info("ActionEvent=mainServerStartButton");
      // The wait loop runs only when connectMainServer returns false; it then calls it again,
      // fetches the server list, and polls until the servers report as started.
      if(!SanRmiClient.connectMainServer()) {
        SanRmiClient.connectMainServer();
        this.updataSubServerInfo();
        // 試行回数は開始時点のサブサーバ数で決める
        int limit = this.numberOfSubServers+1;
        // Example: with 3 servers, limit is 4, so there are at most 4 checks, each failed one
        // followed by a one-second sleep and a fresh fetch.
        for(int i=0; i<limit; i++) {
          // If a fetch failed and subserverInfo is null, confirmSubServerStates catches the
          // resulting exception, shows it and returns true, which ends this loop.
          if(this.confirmSubServerStates()) break;
          SanGuiUtility.sleep(1000);
          this.updataSubServerInfo();
        }
      }
      this.refresh();
    }else if(actionEvent.getSource().equals(this.stopSupervisorButton)) {
      this.logger.info("ActionEvent=mainServerStopButton");
      SanRmiClient.stopMainServer();
      this.updataSubServerInfo();
      this.refresh();
    }else if(actionEvent.getSource().equals(this.supervisorFunctionsButton)) {
      this.logger.info("ActionEvent=executeMainServerButton");
      // Passing null as the row is what sets this call apart from the storage-server Functions
      // branch, which passes the selected row.
      SanFunctionDialog instance = new SanFunctionDialog(this, null);
      instance.setModal(true);
      instance.setVisible(true);
    }else if(actionEvent.getSource().equals(this.startStorageserverButton)) {
      this.logger.info("ActionEvent=startStorageserverButton");
      // getSelectedRowData gives null when no row is selected; the handler then only logs, but
      // still sleeps, fetches again and redraws.
      String[] selectedRow = this.storageserverTablePane.getSelectedRowData();
      if(selectedRow!=null) {
        this.logger.info(String.format("SubServer=[%s, %s]", selectedRow[0], selectedRow[1]));
        this.startSubServer(selectedRow[0], selectedRow[1]);
      }else {
        this.logger.info("Not Selected");
      }
      // Waits one second after the request before the list is read again and shown.
      SanGuiUtility.sleep(1000);
      this.updataSubServerInfo();
      this.refresh();
    }else if(actionEvent.getSource().equals(this.stopStorageserverButton)) {
      this.logger.info("ActionEvent=stopStorageserverButton");
      String[] selectedRow = this.storageserverTablePane.getSelectedRowData();
      if(selectedRow!=null) {
        this.logger.info(String.format("SubServer=[%s, %s]", selectedRow[0], selectedRow[1]));
        this.stopSubServer(selectedRow[0], selectedRow[1]);
      }else {
        this.logger.info("Not Selected");
      }
      SanGuiUtility.sleep(1000);
      this.updataSubServerInfo();
      this.refresh();
    }else if(actionEvent.getSource().equals(this.addStorageserverButton)) {
      this.logger.info("ActionEvent=addStorageserverButton");
      // Each inner list is one dialog row of a label and its text field; the fields are kept in
      // members so the OK branch can read them after this handler returns.
      List<List<Component>> componentsList = new ArrayList<List<Component>>();
      
      List<Component> components = new ArrayList<Component>();
      components.add(SanGuiUtility.newLabel("Model :", JLabel.CENTER, JLabel.CENTER));
      components.add(this.modelField = SanGuiUtility.newTextField("", 200, JLabel.CENTER));
      componentsList.add(components);

      components = new ArrayList<Component>();
      components.add(SanGuiUtility.newLabel("Serial Number :", JLabel.CENTER, JLabel.CENTER));
      components.add(this.serialnumberField = SanGuiUtility.newTextField("", 200, JLabel.CENTER));
      componentsList.add(components);

      components = new ArrayList<Component>();
      components.add(SanGuiUtility.newLabel("Micro Version :", JLabel.CENTER, JLabel.CENTER));
      components.add(this.microversionField = SanGuiUtility.newTextField("", 200, JLabel.CENTER));
      componentsList.add(components);
      // This window is passed as the listener, so a click on the dialog's OK button comes back
      // through actionPerformed to the last branch.
      this.addStorageserverDialog = new SanDialog(this, this.addStorageserverButton, "Add Storage", this, componentsList, 2);
      this.addStorageserverDialog.setVisible(true);
    }else if(actionEvent.getSource().equals(this.removeStorageserverButton)) {
      this.logger.info("ActionEvent=removeStorageserverButton");
      String[] selectedRow = this.storageserverTablePane.getSelectedRowData();
      if(selectedRow!=null) {
        this.logger.info(String.format("SubServer=[%s, %s]", selectedRow[0], selectedRow[1]));
        this.removeSubServer(selectedRow[0], selectedRow[1]);
      }else {
        this.logger.info("Not Selected");
      }
      this.updataSubServerInfo();
      this.refresh();
    }else if(actionEvent.getSource().equals(this.storageserverFunctionsButton)) {
      this.logger.info("ActionEvent=executeSubserButton");
      String[] selectedRow = this.storageserverTablePane.getSelectedRowData();
      if(selectedRow!=null) {
        this.logger.info(String.format("SubServer=[%s, %s]", selectedRow[0], selectedRow[1]));
        SanFunctionDialog instance = new SanFunctionDialog(this, selectedRow);
        instance.setModal(true);
        instance.setVisible(true);
      }else {
        this.logger.info("Not Selected");
      }
    }else if(this.addStorageserverDialog!=null && actionEvent.getSource().equals(this.addStorageserverDialog.getOkButton())) {
      this.logger.info("ActionEvent=addStorageserverDialog.okButton");
      String model = this.modelField.getText();
      String serialnumber = this.serialnumberField.getText();
      String microversion = this.microversionField.getText();
      // All three fields must be non-empty for the request to be sent; text made only of spaces
      // passes this test. Either way the dialog closes and the list is fetched again.
      if(    model!=null && !model.equals("")
          && serialnumber!=null && !serialnumber.equals("")
          && microversion!=null && !microversion.equals("")) {
        this.addSubSever(model, serialnumber, microversion);
      }else {
        this.logger.info("Not Set");
      }
      
      this.addStorageserverDialog.close();
      // Clearing the reference stops later events from being compared with the closed dialog's OK
      // button.
      this.addStorageserverDialog = null;
      this.updataSubServerInfo();
      this.refresh();
    }
  }

  /**
   * メインサーバとサブサーバの情報を更新するメソッド
   */
  protected void refresh() {
    // The title is rebuilt on each refresh so it tracks the host and port SanRmiClient currently
    // holds.
    this.top2.setBorder(new TitledBorder(String.format(WORDS_SUPERVISOR, SanRmiClient.getHost(), SanRmiClient.getPort())));
    this.supervisorStateField.setText(SanRmiClient.readMainServerStatus());
    this.viewSubServerTable();
  }
  
  /**
   * サブサーバの情報を表に表示するメソッド
   */
  protected void viewSubServerTable() {
    try {
      // subserverInfo is null after a failed or skipped fetch; the else branch then empties the
      // table by giving it null column names.
      if(this.subserverInfo!=null) {
        List<String> columnNames = Arrays.asList("Model", "SerialNumber", "Status", "Startup", "SoftwareVersion");
        this.logger.info(String.format("columnNames=%s", columnNames.toString()));
        this.storageserverTablePane.setColumnNames(columnNames);
        // The table is reset after the column names are set and before rows are added, so each
        // call rebuilds the rows from scratch and does not append to old ones.
        this.storageserverTablePane.initializeTable();
        
        // Model and Status come from the server as integer codes; the schema attributes give a
        // values array and a paired meanings array, which convertToMeaning uses to turn each code
        // into display text.
        SanAttrs modelAttrs = this.subserverInfo.memberClass("StorageManagementServers").memberClass("Model").attrs();
        SanAttrs statusAttrs = this.subserverInfo.memberClass("StorageManagementServers").memberClass("Status").attrs();
        int[] modelValues = (int[]) modelAttrs.get("values");
        String[] modelMeanings = (String[]) modelAttrs.get("meanings_of_values");
        int[] statusValues = (int[]) statusAttrs.get("values");
        String[] statusMeanings = (String[]) statusAttrs.get("meanings_of_values");
        for(Object element : this.subserverInfo.getList("StorageManagementServers")) {
          SanObject subserver = (SanObject) element;
          // Cell order must match columnNames, and handlers read cells 0 and 1 as model and serial
          // number; cell 0 holds the model's display text, which startSubServer and stopSubServer
          // map back to a code.
          String[] rowData = new String[columnNames.size()];
          rowData[0] = SanDataUtility.convertToMeaning(subserver.getInt("Model"), modelValues, modelMeanings);
          rowData[1] = subserver.getMemberToString("SerialNumber");
          rowData[2] = SanDataUtility.convertToMeaning(subserver.getInt("Status"), statusValues, statusMeanings);
          rowData[3] = subserver.getMemberToString("Startup");
          rowData[4] = subserver.getMemberToString("SoftwareVersion");
          this.logger.info(String.format("subserver=[%s, %s]", rowData[0], rowData[1]));
          this.storageserverTablePane.getTableModel().addRow(rowData);
        }
      }else {
        this.storageserverTablePane.setColumnNames(null);
        this.storageserverTablePane.initializeTable();
      }
    }catch (Exception e) {
      this.logger.warning(SanLogger.getStackTrace(e));
    }
  }

  /**
   * サブサーバの全ての状態を調べるメソッド
   */
  protected boolean confirmSubServerStates() {
    // Starting at true means an empty server list counts as confirmed; only a server with Startup
    // true and a State other than "Running" sets it to false.
    boolean confirm = true;
    try {
      for(Object element : this.subserverInfo.getList("StorageManagementServers")) {
        SanObject subserver = (SanObject) element;
        if(subserver.getBoolean("Startup") && !subserver.getString("State").equals("Running")) {
          confirm=false;
          break;
        }
      }
    }catch (Exception e) {
      this.logger.warning(SanLogger.getStackTrace(e));
      SanExceptionDialog.viewExceptionDialog(this, e);
    }
    return confirm;
  }

  /**
   * サブサーバの状態を調べるメソッド
   */
  protected int readSubServerState(String model, String serialNumber) {
    // Takes the model as display text and the serial number as decimal text, the way they appear
    // in the table.
    try {
      SanList subservers = this.subserverInfo.getList("StorageManagementServers");
      SanAttrs modelAttrs = subservers.memberClass("Model").attrs();
      int modelValue = SanDataUtility.convertToValue(model, (int[]) modelAttrs.get("values"), (String[]) modelAttrs.get("meanings_of_values"));
      // A serial number that is not a decimal integer throws here; the general catch below logs it
      // and falls through to return 0.
      int serialNumberValue = Integer.parseInt(serialNumber);
      for(Object element : subservers) {
        SanObject subserver = (SanObject) element;
        if(subserver.getInt("Model")==modelValue && subserver.getInt("SerialNumber")==serialNumberValue) {
          // Returns the Status code of the first entry whose model code and serial number both
          // match.
          return subserver.getInt("Status");
        }
      }
    }catch(Exception e) {
      this.logger.warning(SanLogger.getStackTrace(e));
      SanExceptionDialog.viewExceptionDialog(this, e);
    }
    // 0 is also the result when no entry matches or any step fails, so callers cannot tell those
    // cases from a real status of 0.
    return 0;
  }
  
  /**
   * サブサーバ情報を更新するメソッド
   */
  protected void updataSubServerInfo() {
    // Resetting both fields first means a missing connection or a failed call leaves no list and a
    // count of 0, and the next refresh clears the table.
    this.subserverInfo = null;
    this.numberOfSubServers = 0;
    SanRemote remote = SanRmiClient.getRemote();
    if(remote!=null) {
      try {
        SanData reqSan = null;
        reqSan = SanRmiClient.getGeneralParameter();
        // The request is built from the general parameter plus the operation name, and its
        // response becomes the new cached server list.
        this.subserverInfo = remote.invoke(reqSan, remote.newRequest(reqSan, "SANreadAllStorageManagementServers"));
        // This count sets the number of polling attempts in the supervisor start branch.
        this.numberOfSubServers = this.subserverInfo.getList("StorageManagementServers").size();
      }catch(RemoteException|SanRmiException|SanDataException e) {
        this.logger.warning(SanLogger.getStackTrace(e));
      }
    }else {
      this.logger.info("remote==null");
    }
  }
  
  /**
   * サブサーバを開始するメソッド
   */
  protected void startSubServer(String model, String serialnumber) {
    SanRemote remote = SanRmiClient.getRemote();
    if(remote!=null) {
      try {
        SanData reqSan = null;
        reqSan = SanRmiClient.getGeneralParameter();
        SanRequest req = remote.newRequest(reqSan, "SANstartStorageManagementServer");
        // The model arrives as display text from the table and is mapped back to its integer code
        // using the attributes from this request's own schema.
        SanAttrs modelAttrs = req.memberClass("Model").attrs();
        req.putInt("Model", SanDataUtility.convertToValue(model, (int[]) modelAttrs.get("values"), (String[]) modelAttrs.get("meanings_of_values")));
        // A non-numeric serial number throws NumberFormatException, which is not among the caught
        // types and so propagates out of the handler.
        req.putInt("SerialNumber", Integer.parseInt(serialnumber));
        // The response replaces the cached server list, though the calling handler fetches the
        // full list again right after.
        this.subserverInfo = remote.invoke(reqSan, req);
      }catch(RemoteException|SanRmiException|SanDataException e) {
        this.logger.warning(SanLogger.getStackTrace(e));
        SanExceptionDialog.viewExceptionDialog(this, e);
      }
    }else {
      this.logger.info("remote==null");
    }
  }
  
  /**
   * サブサーバを停止するメソッド
   */
  protected void stopSubServer(String model, String serialnumber) {
    SanRemote remote = SanRmiClient.getRemote();
    if(remote!=null) {
      try {
        SanData reqSan = null;
        reqSan = SanRmiClient.getGeneralParameter();
        SanRequest req = remote.newRequest(reqSan, "SANstopStorageManagementServer");
        // Same conversion as in startSubServer: model display text back to code, and serial number
        // parsed as a decimal int.
        SanAttrs modelAttrs = req.memberClass("Model").attrs();
        req.putInt("Model", SanDataUtility.convertToValue(model, (int[]) modelAttrs.get("values"), (String[]) modelAttrs.get("meanings_of_values")));
        req.putInt("SerialNumber", Integer.parseInt(serialnumber));
        // As with start, the response replaces the cached list until the caller's next fetch.
        this.subserverInfo = remote.invoke(reqSan, req);
      }catch(RemoteException|SanRmiException|SanDataException e) {
        this.logger.warning(SanLogger.getStackTrace(e));
        SanExceptionDialog.viewExceptionDialog(this, e);
      }
    }else {
      this.logger.info("remote==null");
    }
  }
  
  /**
   * サブサーバを追加するメソッド
   */
  protected void addSubSever(String model, String serialnumber, String microVersion) {
    SanRemote remote = SanRmiClient.getRemote();
    if(remote!=null) {
      try {
        SanData reqSan = null;
        reqSan = SanRmiClient.getGeneralParameter();
        SanRequest req = remote.newRequest(reqSan, "SANaddStorageManagementServer");
        // Unlike start and stop, the values go into a new StorageManagementServer object inside
        // the request, and all three are sent as the strings the user typed, with no code
        // conversion.
        SanObject obj = req.newObj("StorageManagementServer");
        obj.putString("Model", model);
        obj.putString("SerialNumber", serialnumber);
        obj.putString("MicroVersion", microVersion);
        // A successful add replaces subserverInfo with the response; the OK branch then fetches
        // the full list again.
        this.subserverInfo = remote.invoke(reqSan, req);
      }catch(RemoteException|SanRmiException|SanDataException e) {
        this.logger.warning(SanLogger.getStackTrace(e));
        SanExceptionDialog.viewExceptionDialog(this, e);
      }
    }else {
      this.logger.info("remote==null");
    }
  }
  
  /**
   * サブサーバを削除するメソッド
   */
  protected void removeSubServer(String model, String serialnumber) {
    SanRemote remote = SanRmiClient.getRemote();
    if(remote!=null) {
      try {
        SanData reqSan = null;
        reqSan = SanRmiClient.getGeneralParameter();
        SanRequest req = remote.newRequest(reqSan, "SANremoveStorageManagementServer");
        // The model here is the display text from the table's first column, sent as a string
        // without mapping it back to a code.
        SanObject obj = req.newObj("StorageManagementServer");
        obj.putString("Model", model);
        obj.putString("SerialNumber", serialnumber);
        // The response is stored in subserverInfo, and the remove branch fetches the list again
        // right after.
        this.subserverInfo = remote.invoke(reqSan, req);
      }catch(RemoteException|SanRmiException|SanDataException e) {
        this.logger.warning(SanLogger.getStackTrace(e));
        SanExceptionDialog.viewExceptionDialog(this, e);
      }
    }else {
      this.logger.info("remote==null");
    }
  }
}
