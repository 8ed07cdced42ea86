/*
 * Turns storage port listings from the raidcom CLI into REST Port models, either as a list of
 * every port (getAllPorts) or as one port's details (getPort). getAllPorts reads grid output and
 * folds consecutive lines with the same port ID into a single Port whose attributes array grows
 * line by line. getPort runs two commands, merges every returned line into one Port through
 * createSinglePort, and gathers the login entries. Both methods turn a RaidManagerException either
 * into a rethrow or into a RestException carrying a message and HTTP status.
 */
package com.elbelio.hscs.focus.rip.rest.handler.port.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPort;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;
import com.elbelio.hscs.focus.rip.rest.enums.PortConnection;
import com.elbelio.hscs.focus.rip.rest.enums.util.EnumUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ipv6GatewayGlobalAddress;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ipv6GlobalAddress;
import com.elbelio.hscs.focus.rip.rest.model.v1.Ipv6LinkLocalAddress;
import com.elbelio.hscs.focus.rip.rest.model.v1.Logins;
import com.elbelio.hscs.focus.rip.rest.model.v1.Port;
import com.elbelio.hscs.focus.rip.rest.model.v1.TcpOption;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetPortLogic {
	/**
	 * Field mapping passed to every parser built here, whether the grid parser in getAllPorts or
	 * the two RaidcomPortParser instances in getPort.
	 */
	private CliFieldMapping.CliJavaMapping<CliPort> defs;

	/*
	 * HYPHEN : empty CLI value, UNKN : unknown CLI value,
	 * HNASU / HNASS : HNAS port types
	 */
	public static final String HYPHEN = "-";
	public static final String UNKN = "UNKN";
	public static final String HNASU = "HNASU";
	public static final String HNASS = "HNASS";

	public GetPortLogic(CliFieldMapping.CliJavaMapping<CliPort> defs) {
		this.defs = defs;
	}

	/**
	 * Builds one Port per distinct port ID, skipping HNASU and HNASS ports. Lines with the same ID
	 * must arrive one after another, because grouping compares each line only with the line before
	 * it.
	 */
	public List<Port> getAllPorts(IChannel session) throws RipException {
		CliGridResultParser<CliPort> stdout = new CliGridResultParser<CliPort>(defs);
		List<Port> ports = new ArrayList<Port>();
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;
		try {
			session.createRaidCom().get("port").execute(stdout, new int[]{0});

			// read a single line, then create a single Port class by
			// analyzing the line. and then
			// add the Port class to Port list.
			String prevPortId = "";

			// index is the slot of the current line within its port ID group, and isAdd marks a
			// line that continues the previous ID. The first line never matches the empty
			// prevPortId, so it always starts a group.
			int index = 0;
			boolean isAdd = false;
			Port port = new Port();
			// Shared buffer that collects up to four attribute values of one port across lines. It
			// is reset after the fourth value and whenever a new port ID starts.
			String[] cliPortAttributes = new String[4];
			// The loop shares prevPortId, index and cliPortAttributes across iterations, so it
			// relies on the parser's line order.
			for (CliPort cli : stdout.getResources()) {

				// skip HNAS ports
				if ((HNASU.equalsIgnoreCase(cli.getPortType()))
						|| (HNASS.equalsIgnoreCase(cli.getPortType()))) {
					// on to next resource (no processing)
					continue;
				}

				// A repeated ID moves to the next attribute slot. A new ID restarts at slot 0 with
				// a fresh buffer, so attributes never carry over from the previous port.
				if (prevPortId.equals(cli.getPortId())) {
					isAdd = true;
					index++;
				} else {
					isAdd = false;
					index = 0;
					cliPortAttributes = new String[4];
				}
				
				// create a portAttributes element
				port = createPort(cli, cliPortAttributes, isAdd, index);

				// every further attribute updates the port
				if (index > 0) {
					// Once isAdd has been used to build the port, it is cleared, so every line
					// reaches the add block below.
					isAdd = false;
				}
				// add the port at non-duplicated port ID
				if (isAdd == false) {
					isAdd = false;
					// Replace the port added for the earlier attributes
					// with the port holding the attributes so far.
					if (index > 0) {
						// The list entry added for the group's earlier lines holds fewer
						// attributes, so it is removed before the updated port is added.
						ports.remove(ports.size() - 1);
					}
					// Example: three lines CL1-A with attributes TAR, MCU and RCU first add [TAR],
					// then replace it with [TAR, MCU], then with [TAR, MCU, RCU]. One entry
					// remains for CL1-A.
					ports.add(port);
					// Resets PortAttributes that receive a value from an instance
					// of the List.
					if (index == 3) {
						// Slot 3 is the last slot of the four-element buffer. Resetting here keeps
						// a further line of the same ID from indexing past the array.
						cliPortAttributes = new String[4];
						index = 0;
					}
					// Reset a Port to assign a value to a new port
					port = new Port();
				}
				// Only lines that are not skipped update prevPortId, so an HNAS line between two
				// lines of the same ID does not split the group.
				prevPortId = cli.getPortId();
		    }
		} catch (RaidManagerException e) {

			// The selector is built from the exception before the SSB check, but it is only used
			// when the exception is not rethrown.
			PortMsgIdSelector portMsgIdSelector = new PortMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			// An exception that carries both SSB codes is rethrown unchanged. isThrowed stops the
			// finally block from replacing it with a RestException.
			if ((e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null)) {
				isThrowed = true;
				throw e;
			}
			// Otherwise the error code is mapped to a message and to a collection status code.
			portMsgIdSelector.errCodeAnalizer();
			msg = portMsgIdSelector.getMsg();
			statusCode = StatusCodeAnalyser
					.getHttpStatusCodeForCollection(portMsgIdSelector
							.getErrorCode());
			// For a collection, a status of 200 drops the message, so the method returns the ports
			// gathered so far (possibly none) instead of failing.
			if (statusCode == 200) {
				msg = null;
			}
		}

		finally {
			// The RestException is raised here so that it applies only when a message survived the
			// catch block.
			if (!isThrowed && msg != null)
				throw new RestException((int) statusCode, msg);
		}
		return ports;
	}

	/**
	 * Fills one Port from two commands on the same port. Each command gets its own parser because
	 * a RaidcomPortParser fixes its parsing mode at the first line it sees.
	 */
	public Port getPort(IChannel session, String varPort) throws RipException {
		Port port = new Port();
		Boolean isThrowed = false;
		LogMsg msg = null;
		int statusCode = 0;

		try {
			List<Logins> logins = new ArrayList<Logins>();
			RaidcomPortParser<CliPort> stdout = new RaidcomPortParser<CliPort>(defs);
			RaidcomPortParser<CliPort> stdoutKetOpt = new RaidcomPortParser<CliPort>(defs);
			// The "-key opt" command runs first, but its lines are merged second, so its non-empty
			// values overwrite those from the plain query.
			session.createRaidCom().get("port", "-port", varPort, "-key", "opt").execute(stdoutKetOpt, new int[]{0});
			session.createRaidCom().get("port", "-port", varPort).execute(stdout, new int[]{0});

			// createSinglePort only sets fields that are present and not "-", so each line adds to
			// the same Port instead of replacing it.
			for (CliPort cli : stdout.getResources()) {

				port = createSinglePort(cli, port);
				// createLogin builds a new object on each call, so the check and the add use two
				// separate but equal Logins.
				if (null != createLogin(cli)) {
					logins.add(createLogin(cli));
				}
			}
			for (CliPort cli : stdoutKetOpt.getResources()) {

				port = createSinglePort(cli, port);
				if (null != createLogin(cli)) {
					logins.add(createLogin(cli));
				}
			}
			// Logins stay unset on the Port when no line carried any login field.
			if (!logins.isEmpty()) {
				port.setLogins(logins);
			}
		} catch (RaidManagerException e) {

			PortMsgIdSelector portMsgIdSelector = new PortMsgIdSelector(e);
			SsbCode ssbCode = e.getSsbCode();
			if ((e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null)) {
				isThrowed = true;
				throw e;
			}
			portMsgIdSelector.errCodeAnalizer();
			msg = portMsgIdSelector.getMsg();
			// Unlike getAllPorts, this uses the single-resource status mapping and has no 200
			// exception, so any message from the selector ends in a RestException.
			statusCode = StatusCodeAnalyser.getHttpStatusCode(portMsgIdSelector
					.getErrorCode());
		}

		finally {
			if (!isThrowed && msg != null)
				throw new RestException((int) statusCode, msg);
		}
		return port;
	}
	private Logins createLogin(CliPort cli)
	{
		// Returns null when all three login fields are null, which tells the caller that the line
		// carries no login.
		if(null == cli.getLoginISCSIName() && null == cli.getLoginWwn() && null == cli.getWwnNickName()){
			return null;
		}
		Logins login = new Logins();
		login.setLoginIscsiName(cli.getLoginISCSIName());
		login.setLoginWwn(cli.getLoginWwn());
		login.setWwnNickName(cli.getWwnNickName());
		return login;
	}

	/**
	 * Creates a port from one line of the port list.
	 *
	 * @return Returns the port.
	 */
	private static Port createPort(CliPort cli,
			String[] cliPortAttributes, boolean isAdd, int index) {

		// Each call builds a new Port. Text fields copy only values that are neither null nor "-",
		// where "-" marks an empty CLI column.
		Port port = new Port();
		if (cli.getPortId() != null &&  !cli.getPortId().equals(HYPHEN)) {
			port.setPortId(cli.getPortId());
		}
		if (cli.getPortType() != null &&  !cli.getPortType().equals(HYPHEN)) {
			port.setPortType(cli.getPortType());
		}
		// further attribute of the same port
		String portAttributes = cli.getPortAttributes();
		if(isAdd){
			// Further attributes go into the shared buffer at their index. The port gets a copy
			// of the filled slots.
			cliPortAttributes[index] = portAttributes;
			// With index 2 and a buffer of [TAR, MCU, null, null], the line's RCU goes into slot
			// 2, and the port gets the copy [TAR, MCU, RCU] of slots 0 to 2.
			port.setPortAttributes(Arrays.copyOf(cliPortAttributes, index + 1));
		}
		// first attribute of the port
		else{
			// A first line still writes slot 0 of the shared buffer, so that later lines of the
			// same ID can extend it.
			cliPortAttributes[0] = portAttributes;
			String[] singlePortAttribute = new String[1];
			singlePortAttribute[0] = portAttributes;
			port.setPortAttributes(singlePortAttribute);
		}
		// For ESCON and FICON ports, speed, loop ID, fabric mode, connection and LUN security are
		// left unset.
		if (!("ESCON".equals(cli.getPortType())) && !("FICON".equals(cli.getPortType()))) {
			if (cli.getPortSpeed() != null &&  !cli.getPortSpeed().equals(HYPHEN)) {
				port.setPortSpeed(cli.getPortSpeed());
			}
			if (cli.getLoopId() != null &&  !cli.getLoopId().equals(HYPHEN)) {
				port.setLoopId(cli.getLoopId());
			}
			// Only an exact "Y" gives true. Null or any other value gives false.
			if ("Y".equals(cli.getFabricMode())) {
				port.setFabricMode(true);
			} else {
				port.setFabricMode(false);
			}
			// A null connection leaves the field untouched. "-" or "UNKN" in any case sets null. A
			// name that checkEnumExists accepts is converted with valueOf, and any other value
			// becomes Unknown.
			if (null != cli.getPortConnection()) {
			    if ( ! HYPHEN.equalsIgnoreCase(cli.getPortConnection())
				 &&  ! UNKN.equalsIgnoreCase(cli.getPortConnection())
				 ) {
				if( EnumUtil.checkEnumExists(
							     PortConnection.class
							     , cli.getPortConnection()
							     )
				    ) {
				    // normal
				    port.setPortConnection(
							   PortConnection.valueOf( cli.getPortConnection() )
							   );
				} else {
				    // not defined (any over logic value)
				    port.setPortConnection(
							   PortConnection.Unknown
							   );
				}
			    } else {
				// 'Port Connection' error value ("-" or "UNKN")
				port.setPortConnection(null);
			    }
			}
			// As with fabric mode, only "Y" counts as true, but a null value leaves the field
			// unset here.
			if (null != cli.getLunSecuritySetting()) {
				if ("Y".equals(cli.getLunSecuritySetting())) {
					port.setLunSecuritySetting(true);
				} else {
					port.setLunSecuritySetting(false);
				}
			}
		}
		if (cli.getWwn() !=  null && !cli.getWwn().equals(HYPHEN)) {
			port.setWwn(cli.getWwn());
		}
		if (cli.getPhysicalPortId() !=  null && !cli.getPhysicalPortId().equals(HYPHEN)) {
			port.setPhysicalPortId(cli.getPhysicalPortId());
		}
		return port;
	}

	/**
	 * Sets the values of one port detail line on the given port.
	 *
	 * @return Returns the port.
	 */
	private static Port createSinglePort(CliPort cli, Port port) {

		// Works on the caller's Port and returns it, so successive lines build one object. A later
		// non-empty value overwrites an earlier one.
		if (null != cli.getPortId() && !cli.getPortId().equals(HYPHEN)) {
			port.setPortId(cli.getPortId());
		}
		if (cli.getStaticMacAddress() !=  null && !cli.getStaticMacAddress().equals(HYPHEN)) {
			port.setStaticMacAddress(cli.getStaticMacAddress());
		}
		if (null != cli.getVlanId() && !cli.getVlanId().equals(HYPHEN)) {
			port.setvLanId(cli.getVlanId());
		}
		if (null != cli.getDynamicMacAddress() && !cli.getDynamicMacAddress().equals(HYPHEN)) {
			port.setDynamicMacAddress(cli.getDynamicMacAddress());
		}
		if (null != cli.getVirtualPortStatus() && !cli.getVirtualPortStatus().equals(HYPHEN)) {
			port.setVirtualPortStatus(cli.getVirtualPortStatus());
		}
		if (null != cli.getVirtualPortId() && !cli.getVirtualPortId().equals(HYPHEN)) {
			port.setVirtualPortId(cli.getVirtualPortId());
		}
		if (null != cli.getfCoESwitchControlId() && !cli.getfCoESwitchControlId().equals(HYPHEN)) {
			port.setFcoeSwitchControlId(cli.getfCoESwitchControlId());
		}
		String tcpOption = cli.getTcpOption();
		if (null != tcpOption) {
			// The TCP option is expected as five colon-separated flags in a fixed order: IPv6,
			// SACK, delayed ACK, iSNS, VLAN tag. A string with fewer parts is skipped.
			String[] tcpOptionArray = tcpOption.split(":");
			// Example: "IPV6_D : SACK_E : DACK_E : INS_D : VTAG_D" gives IPv6 false, selective ACK
			// true, delayed ACK true, iSNS false and VLAN tag false. Each flag is true only for
			// its exact "_E" token after trimming.
			if (tcpOptionArray.length >= 5) {
				// tcpOption Parameter setting
				TcpOption objTcpOption = new TcpOption();
				if ("IPV6_E".equals(tcpOptionArray[0].trim())) {
					objTcpOption.setIpv6Mode(true);
				} else {
					objTcpOption.setIpv6Mode(false);
				}
				if ("SACK_E".equals(tcpOptionArray[1].trim())) {
					objTcpOption.setSelectiveAckMode(true);
				} else {
					objTcpOption.setSelectiveAckMode(false);
				}
				if ("DACK_E".equals(tcpOptionArray[2].trim())) {
					objTcpOption.setDelayedAckMode(true);
				} else {
					objTcpOption.setDelayedAckMode(false);
				}
				if ("INS_E".equals(tcpOptionArray[3].trim())) {
					objTcpOption.setIsnsService(true);
				} else {
					objTcpOption.setIsnsService(false);
				}
				if ("VTAG_E".equals(tcpOptionArray[4].trim())) {
					objTcpOption.setTagVLan(true);
				} else {
					objTcpOption.setTagVLan(false);
				}
				port.setTcpOption(objTcpOption);
			}
		}

		// MTU and keep-alive timer are checked only for null, not for "-".
		if (null != cli.getTcpMtu() ) {
			port.setTcpMtu(cli.getTcpMtu());
		}
		if (null != cli.getiSCSIWindowSize() && !cli.getiSCSIWindowSize().equals(HYPHEN)) {
			port.setIscsiWindowSize(cli.getiSCSIWindowSize());
		}
		if (null != cli.getKeepAliveTimer() ) {
			port.setKeepAliveTimer(cli.getKeepAliveTimer());
		}
		if (null != cli.getTcpPort() && !cli.getTcpPort().equals(HYPHEN)) {
			port.setTcpPort(cli.getTcpPort());
		}
		if (null != cli.getIpv4Address() && !cli.getIpv4Address().equals(HYPHEN)) {
			port.setIpv4Address(cli.getIpv4Address());
		}
		if (null != cli.getIpv4Subnetmask() && !cli.getIpv4Subnetmask().equals(HYPHEN)) {
			port.setIpv4Subnetmask(cli.getIpv4Subnetmask());
		}
		if (null != cli.getIpv4GatewayAddress() && !cli.getIpv4GatewayAddress().equals(HYPHEN)) {
			port.setIpv4GatewayAddress(cli.getIpv4GatewayAddress());
		}
		if (null != cli.getIpv6LinkLocalAddress()) {
			// The value is split as "status : addressing mode : address". A value with fewer
			// parts is skipped.
			String[] ipv6LinkLocalAddressArray = cli.getIpv6LinkLocalAddress().split(" : ");
			// Status and addressing mode fall back to Unknown when checkEnumExists rejects the
			// trimmed text.
			if (ipv6LinkLocalAddressArray.length >= 3) {
				Ipv6LinkLocalAddress ipv6LinkLocalAdress = new Ipv6LinkLocalAddress();
				String status = ipv6LinkLocalAddressArray[0].trim();
				if( EnumUtil.checkEnumExists( Ipv6LinkLocalAddress.Status.class
							      , status )
				    ) {
				    ipv6LinkLocalAdress.setStatus(
								  Ipv6LinkLocalAddress.Status.valueOf(
												      status
												      ));
				} else {
				    ipv6LinkLocalAdress.setStatus(
								  Ipv6LinkLocalAddress.Status.Unknown);
				}
				String addressingMode = ipv6LinkLocalAddressArray[1].trim();
				if ( EnumUtil.checkEnumExists(
							      Ipv6LinkLocalAddress.AddressingMode.class
							      , addressingMode )
				     ) {
				    ipv6LinkLocalAdress.setAddressingMode(
									  Ipv6LinkLocalAddress.AddressingMode.valueOf(
														      addressingMode
														      ) );
				} else {
				    ipv6LinkLocalAdress.setAddressingMode(
									  Ipv6LinkLocalAddress.AddressingMode.Unknown );
				}
				ipv6LinkLocalAdress.setAddress(ipv6LinkLocalAddressArray[2]);
				port.setIpv6LinkLocalAddress(ipv6LinkLocalAdress);
			}
		}
		if (null != cli.getIpv6GlobalAddress()) {
			String[] ipv6GlobalAddressArray = cli.getIpv6GlobalAddress().split(" : ");
			if (ipv6GlobalAddressArray.length >= 3) {
				Ipv6GlobalAddress ipv6GlobalAddress = new Ipv6GlobalAddress();
				String status = ipv6GlobalAddressArray[0].trim();
				// Global and gateway addresses reuse the Status and AddressingMode enums of
				// Ipv6LinkLocalAddress.
				if ( EnumUtil.checkEnumExists(
							      Ipv6LinkLocalAddress.Status.class
							      , status)
				     ) {
				    ipv6GlobalAddress.setStatus(
								Ipv6LinkLocalAddress.Status.valueOf(
												    status
												    )
								);
				} else {
				    ipv6GlobalAddress.setStatus(
								Ipv6LinkLocalAddress.Status.Unknown);
				}
				String addressingMode = ipv6GlobalAddressArray[1].trim();
				if (EnumUtil.checkEnumExists(
							     Ipv6LinkLocalAddress.AddressingMode.class
							     , addressingMode )
				    ) {
				    ipv6GlobalAddress.setAddressingMode(
									Ipv6LinkLocalAddress.AddressingMode.valueOf(
												    addressingMode
												    ) 
									);
				} else {
				    ipv6GlobalAddress.setAddressingMode(
									Ipv6LinkLocalAddress.AddressingMode.Unknown );
				}
				ipv6GlobalAddress.setAddress(ipv6GlobalAddressArray[2]);
				port.setIpv6GlobalAddress(ipv6GlobalAddress);
			}
		}
		if (null != cli.getIpv6GatewayGlobalAddress()) {
		    String[] ipv6GatewayGlobalAddressArray =cli
			.getIpv6GatewayGlobalAddress().split(" : ");
			if (ipv6GatewayGlobalAddressArray.length >= 3) {
				Ipv6GatewayGlobalAddress ipv6GatewayGlobalAddress = new Ipv6GatewayGlobalAddress();
				String status = ipv6GatewayGlobalAddressArray[0].trim();
				if (EnumUtil.checkEnumExists(
							     Ipv6LinkLocalAddress.Status.class
							     , status )
				    ) {
				    ipv6GatewayGlobalAddress.setStatus(
								       Ipv6LinkLocalAddress.Status.valueOf(
													   status )
								       );
				} else {
				    ipv6GatewayGlobalAddress.setStatus(
								       Ipv6LinkLocalAddress.Status.Unknown);
				}
				// The gateway value has no addressing mode. Part 1 is the configured address and
				// part 2 is the current address.
				ipv6GatewayGlobalAddress.setAddress(ipv6GatewayGlobalAddressArray[1]);
				ipv6GatewayGlobalAddress.setCurrentAddress(ipv6GatewayGlobalAddressArray[2]);
				port.setIpv6GatewayGlobalAddress(ipv6GatewayGlobalAddress);
			}
		}
		if (null != cli.getIsnsPort() && !cli.getIsnsPort().equals(HYPHEN)) {
			port.setIsnsPort(cli.getIsnsPort());
		}
		if (null != cli.getIsnsAddress() && !cli.getIsnsAddress().equals(HYPHEN)) {
			port.setIsnsAddress(cli.getIsnsAddress());
		}
		return port;
	}
}
