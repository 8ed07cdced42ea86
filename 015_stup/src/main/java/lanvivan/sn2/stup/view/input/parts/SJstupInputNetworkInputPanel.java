/*
 * Builds a fixed-layout panel for entering network settings: controller 1, controller 2 and SVP
 * addresses at the top, plus a bordered option sub-panel holding subnet, default gateway and three
 * DNS fields. The mode given to the constructor selects IPv4 validators when it equals
 * MODE_ID_IPV4 and IPv6 ones otherwise, and for the subnet it also selects the field width. Each
 * input field is created on the first call to its getter and cached, so init and outside callers
 * get the same instance. The getters read mode and parent, so init stores both before calling any
 * of them. Every component is placed by an absolute Rectangle derived from its neighbours.
 */
package lanvivan.sn2.stup.view.input.parts;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;

import lanvivan.sn2.stup.com.SJstupConst;
import lanvivan.sn2.stup.com.manager.SJstupApplicationManager;
import lanvivan.sn2.stup.view.com.SJstupBorder;
import lanvivan.sn2.stup.view.com.SJstupContentsIcon;
import lanvivan.sn2.stup.view.com.SJstupContentsLabel;
import lanvivan.sn2.stup.view.com.SJstupRequiredField;
import lanvivan.sn2.stup.view.input.SJstupInputField;
import lanvivan.sn2.stup.view.input.validator.SJstupIPV4AddressValidator;
import lanvivan.sn2.stup.view.input.validator.SJstupIPV4DNSValidator;
import lanvivan.sn2.stup.view.input.validator.SJstupIPV6AddressValidator;
import lanvivan.sn2.stup.view.input.validator.SJstupIPV6DNSValidator;
import lanvivan.sn2.stup.view.input.validator.SJstupSubnetPrefixValidator;

/**
 * ネットワーク設定 コンテンツパネルクラス.
 * 
 */
public class SJstupInputNetworkInputPanel extends JPanel {
	/** serialVersionUID */
	private static final long serialVersionUID = 2020087323988261235L;

	/** クラス名 */
	private static final String CLASSNAME = "SJstupInputNetworkInputPanel";

	/** モード： IPV4 */
	public static final int MODE_ID_IPV4 = 1;
	/** モード：IPV6 */
	public static final int MODE_ID_IPV6 = 2;

	/** メッセージID：ストレージ表示名. */
	private static final String MESSAGE_ID_STORAGE = "INPUT_NETWORK_STORAGE";
	/** メッセージID：SVP表示名. */
	private static final String MESSAGE_ID_SVP = "INPUT_NETWORK_SVP";
	/** メッセージID：コントローラ1表示名. */
	private static final String MESSAGE_ID_CTL1 = "INPUT_NETWORK_CTL1";
	/** メッセージID：コントローラ2表示名. */
	private static final String MESSAGE_ID_CTL2 = "INPUT_NETWORK_CTL2";
	/** メッセージID：サブネットラベル（ 4 ）. */
	private static final String MESSAGE_ID_SUBNET_IPV4 = "INPUT_NETWORK_SUBNET_IPV4";
	/** メッセージID：サブネットラベル（ 6 ）. */
	private static final String MESSAGE_ID_SUBNET_IPV6 = "INPUT_NETWORK_SUBNET_IPV6";
	/** メッセージID：デフォルトゲートウェイ. */
	private static final String MESSAGE_ID_DEFAULTGW = "INPUT_NETWORK_DEFAULTGW";
	/** メッセージID：DNS1. */
	private static final String MESSAGE_ID_DNS1 = "INPUT_NETWORK_DNS1";
	/** メッセージID：DNS2. */
	private static final String MESSAGE_ID_DNS2 = "INPUT_NETWORK_DNS2";
	/** メッセージID：DNS3. */
	private static final String MESSAGE_ID_DNS3 = "INPUT_NETWORK_DNS3";

	/** 表示領域 */
	private static final Rectangle BOUNDS_STORAGE_ICON = new Rectangle(0, 0, 72, 121);
	/**
	 * Starts 8 px right of the storage icon: 0 + 72 + 8 gives x 80.
	 */
	private static final Rectangle BOUNDS_STORAGE_LABEL = new Rectangle(BOUNDS_STORAGE_ICON.x + BOUNDS_STORAGE_ICON.width + 8,
		8, 200, 20);

	/**
	 * Placed 28 px below the storage label, so y is 8 + 28 = 36; x 80 lines it up with the storage
	 * label.
	 */
	private static final Rectangle BOUNDS_CTL1_LABEL = new Rectangle(80, BOUNDS_STORAGE_LABEL.y + 28, 40, 20);
	/**
	 * The label width plus two 8 px gaps puts the field at x 80 + 40 + 16 = 136, with a width of
	 * 232 that the other address fields reuse.
	 */
	private static final Rectangle BOUNDS_CTL1_IPADDR = new Rectangle(BOUNDS_CTL1_LABEL.x
		+ BOUNDS_CTL1_LABEL.width + 8 + 8, BOUNDS_CTL1_LABEL.y, 232, BOUNDS_CTL1_LABEL.height);

	/**
	 * One 8 px gap below controller 1: y is 36 + 20 + 8 = 64.
	 */
	private static final Rectangle BOUNDS_CTL2_LABEL = new Rectangle(BOUNDS_CTL1_LABEL.x, BOUNDS_CTL1_LABEL.y
		+ BOUNDS_CTL1_LABEL.height + 8, BOUNDS_CTL1_LABEL.width, BOUNDS_CTL1_LABEL.height);
	/**
	 * Shares controller 1's x and width, so both address fields line up in a column.
	 */
	private static final Rectangle BOUNDS_CTL2_IPADDR = new Rectangle(BOUNDS_CTL1_IPADDR.x, BOUNDS_CTL2_LABEL.y,
		BOUNDS_CTL1_IPADDR.width, BOUNDS_CTL2_LABEL.height);

	/**
	 * Placed 32 px right of the controller fields: x is 136 + 232 + 32 = 400.
	 */
	private static final Rectangle BOUNDS_SVP_ICON = new Rectangle(BOUNDS_CTL1_IPADDR.x + BOUNDS_CTL1_IPADDR.width + 32, 40,
		89, 40);
	/**
	 * x is 400 + 89 + 8 = 497, and y 20 sits above the icon's y of 40.
	 */
	private static final Rectangle BOUNDS_SVP_LABEL = new Rectangle(BOUNDS_SVP_ICON.x + BOUNDS_SVP_ICON.width + 8, 20,
		BOUNDS_STORAGE_LABEL.width, BOUNDS_STORAGE_LABEL.height);
	/**
	 * Indented 8 px under its label (x 505) and one gap lower (y 20 + 20 + 8 = 48).
	 */
	private static final Rectangle BOUNDS_SVP_IPADDR = new Rectangle(BOUNDS_SVP_LABEL.x + 8, BOUNDS_SVP_LABEL.y
		+ BOUNDS_SVP_LABEL.height + 8, BOUNDS_CTL1_IPADDR.width, BOUNDS_CTL1_LABEL.height);

	/**
	 * Sits directly under the storage icon (y 121) and stretches to the right edge of the SVP
	 * field: width 505 + 232 − 0 = 737.
	 */
	private static final Rectangle BOUNDS_OPT = new Rectangle(BOUNDS_STORAGE_ICON.x, BOUNDS_STORAGE_ICON.y
		+ BOUNDS_STORAGE_ICON.height, BOUNDS_SVP_IPADDR.x + BOUNDS_SVP_IPADDR.width - BOUNDS_STORAGE_ICON.x, 180);

	/**
	 * These option bounds are relative to the option sub-panel, not to this panel. As instance
	 * fields they are assigned after super(null) returns and before init runs, so they are ready
	 * when init uses them.
	 */
	private final Rectangle BOUNDS_OPT_SUBNET_LABEL = new Rectangle(24, 24, 160, 20);
	/**
	 * The IPv4 subnet field starts at x 24 + 160 + 8 = 192 and is 260 wide, and the gateway and
	 * DNS fields copy that size.
	 */
	private final Rectangle BOUNDS_OPT_SUBNET_IPV4 = new Rectangle(BOUNDS_OPT_SUBNET_LABEL.x + BOUNDS_OPT_SUBNET_LABEL.width
		+ 8, BOUNDS_OPT_SUBNET_LABEL.y, 260, BOUNDS_OPT_SUBNET_LABEL.height);
	/**
	 * Same position as the IPv4 subnet field but only 60 px wide, because the IPv6 subnet uses the
	 * prefix validator instead of an address.
	 */
	private final Rectangle BOUNDS_OPT_SUBNET_IPV6 = new Rectangle(BOUNDS_OPT_SUBNET_LABEL.x + BOUNDS_OPT_SUBNET_LABEL.width
		+ 8, BOUNDS_OPT_SUBNET_LABEL.y, 60, BOUNDS_OPT_SUBNET_LABEL.height);
	/**
	 * Each following row is 28 px lower (20 height + 8 gap): gateway at y 52, then DNS 1 to 3 at
	 * 80, 108 and 136. The last row ends at 156, inside the 180 px option panel.
	 */
	private final Rectangle BOUNDS_OPT_DEFAULTGW_LABEL = new Rectangle(BOUNDS_OPT_SUBNET_LABEL.x, BOUNDS_OPT_SUBNET_LABEL.y
		+ BOUNDS_OPT_SUBNET_LABEL.height + 8, BOUNDS_OPT_SUBNET_LABEL.width, BOUNDS_OPT_SUBNET_LABEL.height);
	private final Rectangle BOUNDS_OPT_DEFAULTGW = new Rectangle(BOUNDS_OPT_DEFAULTGW_LABEL.x
		+ BOUNDS_OPT_DEFAULTGW_LABEL.width + 8, BOUNDS_OPT_DEFAULTGW_LABEL.y, BOUNDS_OPT_SUBNET_IPV4.width,
		BOUNDS_OPT_SUBNET_IPV4.height);
	private final Rectangle BOUNDS_OPT_DNS1_LABEL = new Rectangle(BOUNDS_OPT_DEFAULTGW_LABEL.x, BOUNDS_OPT_DEFAULTGW_LABEL.y
		+ BOUNDS_OPT_DEFAULTGW_LABEL.height + 8, BOUNDS_OPT_SUBNET_LABEL.width, BOUNDS_OPT_SUBNET_LABEL.height);
	private final Rectangle BOUNDS_OPT_DNS1 = new Rectangle(BOUNDS_OPT_DNS1_LABEL.x + BOUNDS_OPT_DNS1_LABEL.width + 8,
		BOUNDS_OPT_DNS1_LABEL.y, BOUNDS_OPT_SUBNET_IPV4.width, BOUNDS_OPT_SUBNET_IPV4.height);
	private final Rectangle BOUNDS_OPT_DNS2_LABEL = new Rectangle(BOUNDS_OPT_DNS1_LABEL.x, BOUNDS_OPT_DNS1_LABEL.y
		+ BOUNDS_OPT_DNS1_LABEL.height + 8, BOUNDS_OPT_SUBNET_LABEL.width, BOUNDS_OPT_SUBNET_LABEL.height);
	private final Rectangle BOUNDS_OPT_DNS2 = new Rectangle(BOUNDS_OPT_DNS2_LABEL.x + BOUNDS_OPT_DNS2_LABEL.width + 8,
		BOUNDS_OPT_DNS2_LABEL.y, BOUNDS_OPT_SUBNET_IPV4.width, BOUNDS_OPT_SUBNET_IPV4.height);
	private final Rectangle BOUNDS_OPT_DNS3_LABEL = new Rectangle(BOUNDS_OPT_DNS2_LABEL.x, BOUNDS_OPT_DNS2_LABEL.y
		+ BOUNDS_OPT_DNS2_LABEL.height + 8, BOUNDS_OPT_SUBNET_LABEL.width, BOUNDS_OPT_SUBNET_LABEL.height);
	private final Rectangle BOUNDS_OPT_DNS3 = new Rectangle(BOUNDS_OPT_DNS3_LABEL.x + BOUNDS_OPT_DNS3_LABEL.width + 8,
		BOUNDS_OPT_DNS3_LABEL.y, BOUNDS_OPT_SUBNET_IPV4.width, BOUNDS_OPT_SUBNET_IPV4.height);
	/** 親フィールド. */
	private SJstupInputField parent = null;
	/** モード. */
	private int mode = 0;

	/** ＩＰアドレスコントローラ１. */
	private SJstupTextField ipAddrCtl1 = null;
	/** ＩＰアドレスコントローラ２. */
	private SJstupTextField ipAddrCtl2 = null;
	/** ＩＰアドレスＳＶＰ. */
	private SJstupTextField ipAddrSVP = null;
	
	/** ネットワークオプションパネル. */
	private JPanel netOptPanel = null;
	/** サブネット. */
	private SJstupTextField subnet = null;
	/** デフォルトゲートウェイ. */
	private SJstupTextField defaultGW = null;
	/** DNS. */
	private SJstupTextField[] dns = { null, null, null };

	/**
	 * コンストラクタ.
	 */
	public SJstupInputNetworkInputPanel(SJstupInputField parent, int mode) {
		// A null layout manager makes the setBounds rectangles the actual positions of the
		// children.
		super(null);
		this.init(parent, mode);
		SJstupApplicationManager.putLog(CLASSNAME, "SJstupInputNetworkInputPanel", "Created.");
	}

	/**
	 * 初期化.
	 */
	private void init(SJstupInputField parent, int mode) {
		SJstupApplicationManager.putLog(CLASSNAME, "init", "Start.");
		this.parent = parent;
		this.mode = mode;

		this.setBackground(SJstupConst.COLOR_CONTENTS_FIELD);
		this.setBorder(null);

		// The icons and labels are not kept in fields; only the input fields are reachable later
		// through their getters.
		this.add(new SJstupContentsIcon("img/stup/icon/storage.png", BOUNDS_STORAGE_ICON));
		this.add(new SJstupContentsIcon("img/stup/icon/svp.png", BOUNDS_SVP_ICON));

		this.add(new SJstupContentsLabel(MESSAGE_ID_STORAGE, BOUNDS_STORAGE_LABEL));
		this.add(new SJstupContentsLabel(MESSAGE_ID_SVP, BOUNDS_SVP_LABEL));

		this.add(new SJstupContentsLabel(MESSAGE_ID_CTL1, BOUNDS_CTL1_LABEL));
		// The getter creates the field on this first call; the later calls in this method return
		// the same instance.
		this.add(this.getCTL1IPAddr());
		this.add(new SJstupContentsLabel(MESSAGE_ID_CTL2, BOUNDS_CTL2_LABEL));
		this.add(this.getCTL2IPAddr());
		this.add(this.getSVPIPAddr());

		// The option panel is added to this panel before it is filled; components added to it
		// afterwards still show inside it.
		this.add(this.getNetworkOptPanel());

		// Only the subnet label text depends on mode here; the field types are chosen inside the
		// getters.
		if (mode == MODE_ID_IPV4) {
			this.getNetworkOptPanel().add(new SJstupContentsLabel(MESSAGE_ID_SUBNET_IPV4, BOUNDS_OPT_SUBNET_LABEL));
		} else {
			this.getNetworkOptPanel().add(new SJstupContentsLabel(MESSAGE_ID_SUBNET_IPV6, BOUNDS_OPT_SUBNET_LABEL));
		}
		this.getNetworkOptPanel().add(this.getSubnet());

		this.getNetworkOptPanel().add(new SJstupContentsLabel(MESSAGE_ID_DEFAULTGW, BOUNDS_OPT_DEFAULTGW_LABEL));
		this.getNetworkOptPanel().add(this.getDefaultGW());

		this.getNetworkOptPanel().add(new SJstupContentsLabel(MESSAGE_ID_DNS1, BOUNDS_OPT_DNS1_LABEL));
		this.getNetworkOptPanel().add(new SJstupContentsLabel(MESSAGE_ID_DNS2, BOUNDS_OPT_DNS2_LABEL));
		this.getNetworkOptPanel().add(new SJstupContentsLabel(MESSAGE_ID_DNS3, BOUNDS_OPT_DNS3_LABEL));
		// The first getDNS call creates all three DNS fields, so the next two calls only index the
		// cached array.
		this.getNetworkOptPanel().add(this.getDNS()[0]);
		this.getNetworkOptPanel().add(this.getDNS()[1]);
		this.getNetworkOptPanel().add(this.getDNS()[2]);

		// Only the SVP address, both controller addresses and the subnet get an
		// SJstupRequiredField. The gateway and DNS fields get none, and the subnet one goes into
		// the option panel next to its field.
		this.add(new SJstupRequiredField(this.getSVPIPAddr()));

		this.add(new SJstupRequiredField(this.getCTL1IPAddr()));
		this.add(new SJstupRequiredField(this.getCTL2IPAddr()));

		this.getNetworkOptPanel().add(new SJstupRequiredField(this.getSubnet()));

		SJstupApplicationManager.putLog(CLASSNAME, "init", "End.");
	}

	/**
	 * ＩＰアドレス（コントローラー１）入力フィールドを返す.
	 */
	public SJstupTextField getCTL1IPAddr() {
		// Lazy creation: the validator type is fixed by mode on the first call and never changes
		// afterwards. Any mode other than MODE_ID_IPV4, including the default 0, gives the IPv6
		// validator.
		if (this.ipAddrCtl1 == null) {
			if (this.mode == MODE_ID_IPV4) {
				this.ipAddrCtl1 = new SJstupTextField(new SJstupIPV4AddressValidator(), this.parent);
			} else {
				this.ipAddrCtl1 = new SJstupTextField(new SJstupIPV6AddressValidator(), this.parent);
			}
			this.ipAddrCtl1.setBounds(BOUNDS_CTL1_IPADDR);
		}
		return this.ipAddrCtl1;
	}

	/**
	 * ＩＰアドレス（コントローラー２）入力フィールドを返す.
	 */
	public SJstupTextField getCTL2IPAddr() {
		// Same lazy pattern as controller 1, differing only in its bounds.
		if (this.ipAddrCtl2 == null) {
			if (this.mode == MODE_ID_IPV4) {
				this.ipAddrCtl2 = new SJstupTextField(new SJstupIPV4AddressValidator(), this.parent);
			} else {
				this.ipAddrCtl2 = new SJstupTextField(new SJstupIPV6AddressValidator(), this.parent);
			}
			this.ipAddrCtl2.setBounds(BOUNDS_CTL2_IPADDR);
		}
		return this.ipAddrCtl2;
	}

	/**
	 * ＩＰアドレス（ＳＶＰ）入力フィールドを返す.
	 */
	public SJstupTextField getSVPIPAddr() {
		// Same lazy pattern, placed at the SVP bounds to the right of the SVP icon.
		if (this.ipAddrSVP == null) {
			if (this.mode == MODE_ID_IPV4) {
				this.ipAddrSVP = new SJstupTextField(new SJstupIPV4AddressValidator(), this.parent);
			} else {
				this.ipAddrSVP = new SJstupTextField(new SJstupIPV6AddressValidator(), this.parent);
			}
			this.ipAddrSVP.setBounds(BOUNDS_SVP_IPADDR);
		}
		return this.ipAddrSVP;
	}

	/**
	 * ネットワークオプションパネルを返す.
	 */
	public JPanel getNetworkOptPanel() {
		// Created once with a 1 px border on every side and no opaque background, so this panel's
		// background shows through it.
		if (this.netOptPanel == null) {
			this.netOptPanel = new JPanel(null);
			this.netOptPanel.setBorder(new SJstupBorder(new Insets(1, 1, 1, 1), SJstupConst.COLOR_CONTENT_BORDER));
			this.netOptPanel.setOpaque(false);
			this.netOptPanel.setBounds(BOUNDS_OPT);
		}
		return this.netOptPanel;
	}

	/**
	 * サブネットを返す.
	 */
	public SJstupTextField getSubnet() {
		// Unlike the address fields, the subnet's bounds also depend on mode: an IPv4 address
		// validator on a 260 px field, or an IPv6 prefix validator on a 60 px field.
		if (this.subnet == null) {
			if (this.mode == MODE_ID_IPV4) {
				this.subnet = new SJstupTextField(new SJstupIPV4AddressValidator(), this.parent);
				this.subnet.setBounds(BOUNDS_OPT_SUBNET_IPV4);
			} else {
				this.subnet = new SJstupTextField(new SJstupSubnetPrefixValidator(), this.parent);
				this.subnet.setBounds(BOUNDS_OPT_SUBNET_IPV6);
			}
		}
		return this.subnet;
	}

	/**
	 * デフォルトゲートウェイを返す.
	 */
	public SJstupTextField getDefaultGW() {
		// The gateway's validators are the only ones in this panel built with the true argument;
		// every other address field uses the no-argument constructors.
		if (this.defaultGW == null) {
			if (this.mode == MODE_ID_IPV4) {
				this.defaultGW = new SJstupTextField(new SJstupIPV4AddressValidator(true), this.parent);
			} else {
				this.defaultGW = new SJstupTextField(new SJstupIPV6AddressValidator(true), this.parent);
			}
			this.defaultGW.setBounds(BOUNDS_OPT_DEFAULTGW);
		}
		return this.defaultGW;
	}

	/**
	 * ＤＮＳを返す.
	 */
	public SJstupTextField[] getDNS() {
		// dns[0] serves as the marker for all three, because they are always created together in
		// one pass. Each DNS validator receives this panel and its own index 0, 1 or 2.
		if (this.dns[0] == null) {
			if (this.mode == MODE_ID_IPV4) {
				this.dns[0] = new SJstupTextField(new SJstupIPV4DNSValidator(this, 0), this.parent);
				this.dns[1] = new SJstupTextField(new SJstupIPV4DNSValidator(this, 1), this.parent);
				this.dns[2] = new SJstupTextField(new SJstupIPV4DNSValidator(this, 2), this.parent);
			} else {
				this.dns[0] = new SJstupTextField(new SJstupIPV6DNSValidator(this, 0), this.parent);
				this.dns[1] = new SJstupTextField(new SJstupIPV6DNSValidator(this, 1), this.parent);
				this.dns[2] = new SJstupTextField(new SJstupIPV6DNSValidator(this, 2), this.parent);
			}
			this.dns[0].setBounds(BOUNDS_OPT_DNS1);
			this.dns[1].setBounds(BOUNDS_OPT_DNS2);
			this.dns[2].setBounds(BOUNDS_OPT_DNS3);
		}
		// Returns the panel's own array, not a copy, so elements assigned by callers replace the
		// panel's fields.
		return this.dns;
	}
	
}
