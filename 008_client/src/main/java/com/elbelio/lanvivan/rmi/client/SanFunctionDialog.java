/*
 * Builds a dialog that lets a user pick a server function, fill in its request and run it over RMI
 * against the main server or one subserver. The header holds read-only account, resource-lock and
 * function fields. Each is filled only through a small modal child dialog (AccountDialog,
 * LockIdDialog, FunctionDialog) that writes back into this dialog's state. Choosing a function
 * asks the server for empty request and response objects and shows them in the two tree-and-form
 * tabs; Execute then sends the request and shows the returned response. Every remote call first
 * rebuilds the general parameter from the current subserver, account and lock ID, so those must be
 * set before selecting or executing for them to take effect.
 */
package com.elbelio.lanvivan.rmi.client;

import com.elbelio.lanvivan.data.SanAttrs;
import com.elbelio.lanvivan.data.SanData;
import com.elbelio.lanvivan.data.SanDataException;
import com.elbelio.lanvivan.data.SanDataUtility;
import com.elbelio.lanvivan.data.SanObject;
import com.elbelio.lanvivan.gui.SanExceptionDialog;
import com.elbelio.lanvivan.gui.SanGuiUtility;
import com.elbelio.lanvivan.gui.SanTablePane;
import com.elbelio.lanvivan.gui.SanTreeAndFormPane;
import com.elbelio.lanvivan.rmi.SanRequest;
import com.elbelio.lanvivan.rmi.SanResponse;
import com.elbelio.lanvivan.rmi.SanRmiException;
import com.elbelio.lanvivan.util.SanLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Acts as the listener for its own six header buttons, and the nested dialogs, as inner classes,
 * read and write its request, response, panes, account, lockId and logger directly.
 */
public class SanFunctionDialog extends 
								JDialog 
								implements 
								ActionListener 
{

	protected Logger logger;

	/**
	 * Two-element pair of model text and serial-number text, or null when the supervisor itself is
	 * targeted; the constructor uses it for the border title and getGeneralParameter for
	 * StorageInfo.
	 */
	protected String[] subserver;
	public String[] getSubServer() {
		return subserver;
	}

	protected Frame owner;

	protected JLabel mainServerLabel;
	protected JTextField mainServerField;
	protected TitledBorder subServerField;
	protected JLabel accountLabel;
	protected JTextField accountField;
	protected JButton accountRegistButton;
	protected JButton accountRemoveButton;
	/**
	 * Three entries set by AccountDialog: user name, password and SsoOption text, in that order;
	 * null after Clear, which makes getGeneralParameter leave the credentials out.
	 */
	protected String[] account;
	public String[] getAccount() {
		return account;
	}
	public void setAccount(String[] account) {
		this.account = account;
	}
	protected JLabel lockIdLabel;
	protected JTextField lockIdField;
	protected JButton lockIdRegistButton;
	protected JButton lockIdRemoveButton;
	/**
	 * Text from LockIdDialog sent to the server as ResourcelockId; null means no lock member is
	 * added.
	 */
	protected String lockId;
	public String getLockId() {
		return lockId;
	}
	public void setLockId(String lockId) {
		this.lockId = lockId;
	}

	protected JLabel functionLabel;
	protected JTextField functionField;
	protected JButton functionSelectButton;
	protected JButton functionExecuteButton;
	protected String functionId;
	public void setFunctionId(String functionId) { this.functionId = functionId; }

	protected SanTreeAndFormPane requestPane;
	protected SanTreeAndFormPane responsePane;

	/**
	 * Server-built template for the chosen function, edited through requestPane and sent on
	 * Execute; response holds the empty template until Execute replaces it with the server's
	 * answer.
	 */
	protected SanRequest request;
	protected SanResponse response;

	public SanFunctionDialog(
							Frame owner,
							String[] subserver
						) 
	{
		super(
				owner, 
				"Execute Functions"
		);
		// Uses the client-wide logger, which SanRmiClient.startClient must have created before
		// this dialog is built.
		logger = SanRmiClient.getLogger();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(new Dimension(850,600));
		setLocationRelativeTo(owner);
		
		this.subserver = subserver;
		this.owner = owner;

		String subserverStr = "Supervisor";
		// For example subserver {"ModelA", "42"} gives the border title "ModelA / 42"; a null
		// subserver shows "Supervisor".
		if (subserver != null) subserverStr = String.format("%s / %s", subserver[0], subserver[1]);

		//main panel
		JPanel headerPanel = new JPanel();

		//border & subserver
		subServerField = new TitledBorder(subserverStr);
		headerPanel.setBorder(subServerField);

		//data field panel
		JPanel dataField = new JPanel();

		//account components
		accountLabel = SanGuiUtility.newLabel("Account :", SwingConstants.CENTER, 0);
		accountField = SanGuiUtility.newTextField("", 200, 0);
		// The three header fields are read-only, so their text can only come from the child
		// dialogs and stays in step with account, lockId and functionId.
		accountField.setEditable(false);

		accountRegistButton = SanGuiUtility.newButton("Regist");
		accountRegistButton.addActionListener((ActionListener)this);

		accountRemoveButton = SanGuiUtility.newButton("Clear");
		accountRemoveButton.addActionListener((ActionListener)this);

		//lockId components
		lockIdLabel = SanGuiUtility.newLabel("ResourceLock ID :", SwingConstants.CENTER, 0);
		lockIdField = SanGuiUtility.newTextField("", 200, 0);
		lockIdField.setEditable(false);

		lockIdRegistButton = SanGuiUtility.newButton("Regist");
		lockIdRegistButton.addActionListener((ActionListener)this);

		lockIdRemoveButton = SanGuiUtility.newButton("Clear");
		lockIdRemoveButton.addActionListener((ActionListener)this);

		//functionid components
		functionLabel = SanGuiUtility.newLabel("Function :", SwingConstants.CENTER, 0);
		functionField = SanGuiUtility.newTextField("", 200, 0);
		functionField.setEditable(false);

		functionSelectButton = SanGuiUtility.newButton("Select");
		functionSelectButton.addActionListener((ActionListener)this);

		functionExecuteButton = SanGuiUtility.newButton("Excecute");
		functionExecuteButton.addActionListener((ActionListener)this);

		//data field layout
		dataField.setLayout(SanGuiUtility.createGroupLayout(
															dataField, 
															true, 
															true, 
															new Component[][] {
																				{accountLabel,accountField,accountRegistButton,accountRemoveButton},
																				{lockIdLabel,lockIdField,lockIdRegistButton,lockIdRemoveButton},
																				{functionLabel,functionField,functionSelectButton,functionExecuteButton}
															}));

		//execute tabs
		JTabbedPane execPane = new JTabbedPane(JTabbedPane.TOP);

		//request tree
		requestPane = new SanTreeAndFormPane(owner);

		//response tree
		responsePane = new SanTreeAndFormPane(owner);

		//tabs layout
		requestPane.setDividerLocation(300);
		responsePane.setDividerLocation(300);

		execPane.addTab("Request", requestPane);
		execPane.addTab("Response", responsePane);

		//main layout
		headerPanel.setLayout(SanGuiUtility.createGroupLayout(
													headerPanel, 
													false, 
													false, 
													new Component[][] {
																		{dataField},
																		{execPane}
													}));
		getContentPane().add(headerPanel, BorderLayout.CENTER);
	}
	
	//EventListener
	public void actionPerformed(ActionEvent e) 
	{

		// The account buttons form one if/else chain and the other four buttons a second chain;
		// each source is a single button, so at most one branch runs per event.
		if ( e.getSource().equals(accountRegistButton) ) 
		{

			logger.info("ActionEvent=accountRegistButton");

			//accountdialog
			AccountDialog accountDialog = new AccountDialog(this, accountRegistButton);
			// setModal before setVisible makes setVisible block until the child dialog closes, so
			// the new account is already stored when this handler returns.
			accountDialog.setModal(true);
			accountDialog.setVisible(true);

		} 
		else if ( e.getSource().equals(accountRemoveButton) ) 
		{

			logger.info("ActionEvent=accountRemoveButton");

			//accountfield
			accountField.setText("");
			// Clearing sets account to null rather than an empty array, because
			// getGeneralParameter tests only for null before reading its three entries.
			setAccount(null);

		}

		if ( e.getSource().equals(lockIdRegistButton) ) 
		{

			logger.info("ActionEvent=lockIdRegistButton");

			//lockiddialog
			LockIdDialog lockIdDialog = new LockIdDialog(this, lockIdRegistButton);
			lockIdDialog.setModal(true);
			lockIdDialog.setVisible(true);

		} 
		else if ( e.getSource().equals(lockIdRemoveButton) ) 
		{

			logger.info("ActionEvent=lockIdRemoveButton");

			//lockIdfield
			lockIdField.setText("");
			setLockId(null);

		} 
		else if ( e.getSource().equals(functionSelectButton) ) 
		{

			logger.info("ActionEvent=functionSelectButton");

			//functiondialog
			FunctionDialog functionDialog = new FunctionDialog(this);
			functionDialog.setModal(true);
			functionDialog.setVisible(true);

		} 
		else if ( e.getSource().equals(functionExecuteButton) ) 
		{

			logger.info("ActionEvent=functionExecuteButton");
			responsePane.setVisible(false);
			// invoke builds a fresh general parameter, so the current account and lock ID travel
			// with the request; a non-null result replaces the empty template held in response.
			response = invoke(request);
			// invoke returns null when the remote call fails, and the pane then keeps its data.
			if (response != null) {
				logger.info(response.toString());
				responsePane.setData(response);
			}
			responsePane.setVisible(true);
			
		} 
	}

	/**
	 * Returns a clone of the connection's general parameter extended with what this dialog knows:
	 * StorageInfo when a subserver is targeted, and AccountInfo when an account or lock ID is set.
	 * On a SanDataException the error is logged and shown, and the parameter is returned as far as
	 * it was filled. Each remote method below calls this anew, so later changes to account or
	 * lockId apply to the next call.
	 */
	public SanData getGeneralParameter() {
	
		SanData generalParameter = null;

		try {
			generalParameter = SanRmiClient.getGeneralParameter();
			if (subserver != null) {

				SanObject storageInfo = generalParameter.newObj("StorageInfo");
				SanAttrs mobelAttrs = storageInfo.memberClass("Model").attrs();
				// The model text in subserver[0] is converted to an int with the help of the
				// 'values' and 'meanings_of_values' attribute arrays of the Model member's class.
				int[] modelValues = (int[])mobelAttrs.get("values");
				String[] modelMeanings = (String[])mobelAttrs.get("meanings_of_values");
				int modelInt = SanDataUtility.convertToValue(
													subserver[0],
													modelValues,
													modelMeanings
													);
				storageInfo.putInt("Model", modelInt);
				// subserver[1] is decimal text, so "42" becomes SerialNumber 42.
				int serialNum = Integer.parseInt(subserver[1]);
				storageInfo.putInt("SerialNumber", serialNum);
			}

			//account
			if (account != null || lockId != null) {
				// One AccountInfo holds both members, so setting only a lock ID still sends an
				// AccountInfo that carries just ResourcelockId.
				SanObject accountInfo = generalParameter.newObj("AccountInfo");
				if (account != null)  {
					accountInfo.putString("UserName", account[0]);
					accountInfo.putString("Password", account[1]);
					// An empty SsoOption field leaves the member unset. Non-numeric text is logged
					// and also leaves it unset.
					if (account[2].length() > 0) {
						logger.info(String.format(
									"accountInfo-SsoOption=%s",account[2]));
						try {
							// For example account[2] = "3" stores SsoOption 3.
							accountInfo.putInt("SsoOption", Integer.parseInt(account[2]));
						} catch(NumberFormatException e) {
							logger.warning(SanLogger.getStackTrace(e));
						}
					}
				}
				if (lockId != null) {
					// The lock ID is handed over as raw text through parseAndPutMember instead of
					// a typed put.
					accountInfo.parseAndPutMember("ResourcelockId", lockId);
				}
			}

		} catch(SanDataException e) {

			logger.warning(SanLogger.getStackTrace(e));
			SanExceptionDialog.viewExceptionDialog(owner, e);

		}

		return generalParameter;

	}

	/**
	 * Modal editor for user name, password and SsoOption. OK replaces the outer account with a new
	 * three-element array and shows the user name in accountField, while Cancel changes nothing.
	 * The inputs start empty each time, because actionPerformed builds a new dialog per click.
	 */
	protected class AccountDialog extends JDialog implements ActionListener {

		protected SanFunctionDialog owner;

		protected JLabel usernameLabel;
		protected JTextField usernameField;
		protected JLabel passwordLabel;
		protected JTextField passwordField;
		protected JLabel ssooptionLabel;
		protected JTextField ssooptionField;
		protected JButton okButton;
		protected JButton cancelButton;

		/**
		 * parent serves only to place the dialog next to the button that opened it.
		 */
		AccountDialog(SanFunctionDialog owner, Component parent) {
			super(owner, "Account");
			
			this.owner = owner;
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setResizable(false);

			//main layout
			JPanel dialogPanel = new JPanel();

			//input panel
			JPanel usernamePanel = new JPanel();
			usernameLabel = SanGuiUtility.newLabel("User Name :", SwingConstants.CENTER, 0);
			usernameField = SanGuiUtility.newTextField("", 200, 0);

			//password input
			passwordLabel = SanGuiUtility.newLabel("Password :", SwingConstants.CENTER, 0);
			passwordField = SanGuiUtility.newTextField("", 200, 0);

			//ssooption input
			ssooptionLabel = SanGuiUtility.newLabel("SsoOption :", SwingConstants.CENTER, 0);
			ssooptionField = SanGuiUtility.newTextField("", 200, 0);

			//input panel layout
			usernamePanel.setLayout(SanGuiUtility.createGroupLayout(
											usernamePanel, 
											true, 
											false, 
											new Component[][] {
																{usernameLabel, usernameField},
																{passwordLabel, passwordField},
																{ssooptionLabel, ssooptionField}
			}));

			//button pane
			JPanel buttonPanel = new JPanel();
			okButton = SanGuiUtility.newButton("OK");
			okButton.addActionListener((ActionListener)this);
			cancelButton = SanGuiUtility.newButton("Cancel");
			cancelButton.addActionListener((ActionListener)this);
			buttonPanel.setLayout(SanGuiUtility.createGroupLayout(
											buttonPanel, 
											true, 
											false, 
											new Component[][] {
																{okButton, cancelButton}
			}));

			//main layout
			dialogPanel.setLayout(SanGuiUtility.createGroupLayout(
											dialogPanel, 
											true, 
											true, 
											new Component[][] {
																{usernamePanel},
																{buttonPanel}
			}));
			getContentPane().add(dialogPanel, BorderLayout.CENTER);
			pack();
			setLocationRelativeTo(parent);
		}

		//EventListener
		public void actionPerformed(ActionEvent e) 
		{

			if ( e.getSource().equals(okButton) ) 
			{
				// account is the enclosing SanFunctionDialog's field, and owner is that same
				// instance when opened from actionPerformed, so setAccount below stores the same
				// array again.
				account = new String[3];
				account[0] = usernameField.getText();
				account[1] = passwordField.getText();
				// The SsoOption text is kept as typed, even when empty; getGeneralParameter
				// decides whether to parse it.
				account[2] = ssooptionField.getText();

				// Only the user name is shown, so the password never appears in the header.
				owner.accountField.setText(account[0]);
				owner.setAccount(account);

				//close
				setVisible(false);
				// setVisible(false) releases the caller blocked in actionPerformed, and dispose
				// then frees the window.
				setModal(false);
				dispose();

			} 
			else if ( e.getSource().equals(cancelButton) ) 
			{

				//close
				setVisible(false);
				setModal(false);
				dispose();

			}
		}

	}

	/**
	 * Modal editor for one resource-lock ID; OK copies the typed text into the outer lockId and
	 * lockIdField, while Cancel changes nothing.
	 */
	protected class LockIdDialog extends JDialog implements ActionListener {

		protected SanFunctionDialog owner;

		protected JLabel lockIdLabel;
		protected JTextField lockIdField;
		protected JButton okButton;
		protected JButton cancelButton;

		LockIdDialog(SanFunctionDialog owner, Component parent) {
			super(owner, "ResourceLock");
			
			this.owner = owner;
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setResizable(false);

			//main layout
			JPanel dialogPanel = new JPanel();

			//lockIdInput panel
			JPanel lockIdPanel = new JPanel();
			lockIdLabel = SanGuiUtility.newLabel("ResourceLock ID :", SwingConstants.CENTER, 0);
			lockIdField = SanGuiUtility.newTextField("", 200, 0);

			//lockIdinput panel layout
			lockIdPanel.setLayout(SanGuiUtility.createGroupLayout(
											lockIdPanel, 
											true, 
											false, 
											new Component[][] {
																{lockIdLabel, lockIdField}
			}));

			//button pane
			JPanel buttonPanel = new JPanel();
			okButton = SanGuiUtility.newButton("OK");
			okButton.addActionListener((ActionListener)this);
			cancelButton = SanGuiUtility.newButton("Cancel");
			cancelButton.addActionListener((ActionListener)this);
			buttonPanel.setLayout(SanGuiUtility.createGroupLayout(
											buttonPanel, 
											true, 
											false, 
											new Component[][] {
																{okButton, cancelButton}
			}));

			//main layout
			dialogPanel.setLayout(SanGuiUtility.createGroupLayout(
											dialogPanel, 
											true, 
											true, 
											new Component[][] {
																{lockIdPanel},
																{buttonPanel}
			}));
			getContentPane().add(dialogPanel, BorderLayout.CENTER);
			pack();
			setLocationRelativeTo(parent);
		}

		//EventListener
		public void actionPerformed(ActionEvent e) 
		{

			if ( e.getSource().equals(okButton) ) 
			{

				// An OK with nothing typed stores "" rather than null, so getGeneralParameter
				// still adds an AccountInfo with a ResourcelockId member.
				lockId = lockIdField.getText();

				owner.lockIdField.setText(lockId);
				owner.setLockId(lockId);

				//close
				setVisible(false);
				setModal(false);
				dispose();

			} 
			else if ( e.getSource().equals(cancelButton) ) 
			{

				//close
				setVisible(false);
				setModal(false);
				dispose();

			}
		}

	}

	/**
	 * Lists the functions the server reports and, on OK with a row selected, makes that function
	 * current by asking the server for its request and response templates and loading them into
	 * the outer panes. The list is fetched once, while the dialog is built, with the general
	 * parameter as it stands at that moment.
	 */
	protected class FunctionDialog extends JDialog implements ActionListener {

		protected SanFunctionDialog owner;

		protected JButton okButton;
		protected JButton cancelButton;
		protected SanTablePane tablePane;

		FunctionDialog(SanFunctionDialog owner) {
			super(owner, "Function");
			
			this.owner = owner;
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			setSize(new Dimension(400, 600));
			setLocationRelativeTo(owner);

			//button panel
			JPanel btnPanel = new JPanel();
			okButton = SanGuiUtility.newButton("OK");
			okButton.addActionListener((ActionListener)this);
			cancelButton = SanGuiUtility.newButton("Cancel");
			cancelButton.addActionListener((ActionListener)this);
			btnPanel.setLayout(SanGuiUtility.createGroupLayout(
											btnPanel, 
											true, 
											true, 
											new Component[][] {
																{okButton, cancelButton}
			}));

			//tablepanel
			tablePane = SanGuiUtility.newTablePane();
			// Single selection means getSelectedRowData describes exactly one function.
			tablePane.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			//main layout
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(SanGuiUtility.createGroupLayout(
											mainPanel, 
											true, 
											true, 
											new Component[][] {
																{btnPanel},
																{tablePane}
			}));
			getContentPane().add(mainPanel, BorderLayout.CENTER);

			viewFunctionTable();

		}

		//EventListener
		public void actionPerformed(ActionEvent e) 
		{

			if ( e.getSource().equals(okButton) ) 
			{

				logger.info("ActionEvent=okButton");

				// Null when no row is selected; the dialog then closes without touching the
				// current function, request or response.
				String[] selectedRow = tablePane.getSelectedRowData();
				if (selectedRow != null) {

					//function
					logger.info(String.format("Function=[%s]",selectedRow[0]));
					owner.functionField.setText(selectedRow[0]);
					owner.setFunctionId(selectedRow[0]);

					//request & response
					owner.request = newRequest(selectedRow[0]);
					owner.response = newResponse(selectedRow[0]);

					//panes
					requestPane.setData(owner.request);
					responsePane.setData(owner.response);

				} else {

					logger.info("Not Selected");

				}

				//close
				setVisible(false);
				setModal(false);
				dispose();

			} 
			else if ( e.getSource().equals(cancelButton) ) 
			{

				logger.info("ActionEvent=cancelButton");

				//close
				setVisible(false);
				setModal(false);
				dispose();

			}
		}

		/**
		 * Resets the table to a single FunctionId column before filling it, so each row is a
		 * one-element array holding a function name.
		 */
		protected void viewFunctionTable()
		{

			List<String> columnNames = new ArrayList<String>();
			columnNames.add("FunctionId");
			logger.info(String.format("columnNames=%s", columnNames.toString()));

			tablePane.setColumnNames(columnNames);
			tablePane.initializeTable();
			// A null list from a failed getFunctions leaves the table empty.
			List<String> functions = getFunctions();
			if (functions != null) for(String function: functions) 
			{
				String[] row = new String[]{function};
				logger.info(String.format("function=[%s]", row[0]));
				tablePane.getTableModel().addRow(row);
			}

		}

	}

	/**
	 * Asks the server which functions it offers for the current general parameter; returns null,
	 * after logging, if the remote call throws.
	 */
	protected List<String> getFunctions() 
	{

		List<String> functions = null;

		try {

			functions = SanRmiClient.getRemote().functionList(
													getGeneralParameter()
			);

		} catch(RemoteException e) {

			logger.warning(SanLogger.getStackTrace(e));

		} catch(SanRmiException e) {

			logger.warning(SanLogger.getStackTrace(e));

		}

		return functions;

	}

	/**
	 * Fetches an empty request for function from the server, or returns null after logging a
	 * failure; newResponse below does the same for the response side.
	 */
	protected SanRequest newRequest(String function) 
	{

		SanRequest request = null;

		try {

			request = SanRmiClient.getRemote().newRequest(
													getGeneralParameter(),
													function
			);

		} catch(RemoteException e) {

			logger.warning(SanLogger.getStackTrace(e));

		} catch(SanRmiException e) {

			logger.warning(SanLogger.getStackTrace(e));

		}

		return request;

	}

	protected SanResponse newResponse(String function) 
	{

		SanResponse response = null;

		try {

			response = SanRmiClient.getRemote().newResponse(
														getGeneralParameter(),
														function
						);

		} catch(RemoteException e) {

			logger.warning(SanLogger.getStackTrace(e));

		} catch(SanRmiException e) {

			logger.warning(SanLogger.getStackTrace(e));

		}

		return response;

	}

	/**
	 * Sends request together with a freshly built general parameter and returns the server's
	 * answer, or null after logging a RemoteException or SanRmiException, in which case
	 * actionPerformed keeps the old pane data.
	 */
	protected SanResponse invoke(SanRequest request) 
	{

		SanResponse response = null;

		try {

			response = SanRmiClient.getRemote().invoke(getGeneralParameter(), request);

		} catch(RemoteException e) {

			logger.warning(SanLogger.getStackTrace(e));

		} catch(SanRmiException e) {

			logger.warning(SanLogger.getStackTrace(e));

		}

		return response;

	}


}
