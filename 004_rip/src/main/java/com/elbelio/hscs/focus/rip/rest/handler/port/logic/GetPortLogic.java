/*
 * Converts the output of raidcom "get port" commands into REST Port models. getAllPorts and
 * getSpecifiedPort run the full port listing through a CliGridResultParser built from the shared
 * column mapping and turn rows into ports with createPort. getPort runs two single-port queries
 * and merges their rows into one Port with createSinglePort and createLogin. It then calls
 * getAllPorts and copies the listing fields onto that port with fetchCollectionData. A dash
 * printed by the CLI counts as no value everywhere, and each lookup handles RaidManagerException
 * the same way: an exception carrying both SSB parts is rethrown unchanged, and any other is
 * mapped to a message and HTTP status and thrown as RestException from the finally block.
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
	 * Column mapping handed to every parser this class creates; it is set only by the constructor
	 * and shared by all calls.
	 */
	private CliFieldMapping.CliJavaMapping<CliPort> defs = null;
        /**
         * Text the CLI prints in a column that has no value; every builder below skips a field
         * equal to it.
         */
        public static final String HYPHEN = "-";
	/**
	 * Port connection value that createPort treats like a dash, storing null instead of mapping it
	 * to an enum constant.
	 */
	public static final String UNKN = "UNKN";
        /**
         * HNASU and HNASS are the two port types, compared ignoring case, that are dropped when
         * withHnasPort is false.
         */
        public static final String HNASU = "HNASU";
        public static final String HNASS = "HNASS";




	/**
	 * Constructor</br>
	 */	
	public GetPortLogic(CliFieldMapping.CliJavaMapping<CliPort> defs) {
		this.defs = defs;
	}
	

	/**
	 * Lists every port, including those of type HNASU and HNASS.
	 */
	public List<Port> getAllPorts(final IChannel channel) throws RipException {
            return getAllPorts(channel, true);
           
	}	
        
	/**
	 * Consecutive rows with the same port id are folded into one list entry whose attribute array
	 * grows by one per row, so a port printed on three rows yields one Port holding three
	 * attributes. If the error mapping gives 200, the method returns normally with whatever was
	 * collected.
	 */
	public List<Port> getAllPorts(final IChannel channel, boolean withHnasPort) throws RipException {
		CliGridResultParser<CliPort> stdout = new CliGridResultParser<CliPort>(defs);
		List<Port> ports = new ArrayList<Port>();
		Port port = null;
                // Set just before the original exception is rethrown, so the finally block does
                // not replace it with a RestException.
                Boolean isThrowed = false;
                LogMsg msg = null;
                int statusCode = 0;
		try {
                    // The grid parser collects one CliPort per output row, in printed order, which
                    // the grouping below depends on.
                    channel.createRaidCom().get("port").execute(stdout, 0);
                    // Id of the last kept row; it starts empty so the first kept row always begins
                    // a new group when its id is not empty.
                    String PrevPortId = "";
                    int index = 0;
                    boolean isAdd = false;
                    port = new Port();
                    // Buffer shared by all rows of one port: createPort writes each row's
                    // attribute into slot index and copies the filled slots into the new Port, so
                    // a port spans at most four slots.
                    String[] cliPortAttributes = new String[4];
                    boolean isPortCreate = false;


                    for (CliPort cli : stdout.getResources()) {
                               // Reset on every row so that an earlier kept row cannot let a
                               // following HNAS row through.
                               isPortCreate = false;
                               if(withHnasPort){
                                   isPortCreate = true;
                               }else if( ! (HNASU.equalsIgnoreCase(cli.getPortType()) || HNASS.equalsIgnoreCase(cli.getPortType()))){
                                    isPortCreate = true;
                                }
                            if(isPortCreate){
                               // Only the previous kept row is compared, so rows of one port must
                               // be adjacent; the same id reappearing after another port starts a
                               // new entry.
                               if(PrevPortId.equals(cli.getPortId())){
                                    isAdd = true;
                                    index = index + 1;
				}else{
                                    isAdd = false;
                                    index = 0;
                                    // A fresh buffer keeps the previous port's attributes out of
                                    // the copy made for this one.
                                    cliPortAttributes = new String[4];
                                   
				}
                                // createPort always returns a new Port; at index 1 or more it
                                // carries the slots from 0 through index.
                                port = createPort(cli, cliPortAttributes, isAdd, index);
				// Every continuation row for one port (index 1 to 3) forces the port into the list
				// so the attributes collected so far are published.
				if (index > 0){
                                    isAdd = false;
				}
                                // After the reset just above, isAdd is false here for every kept
                                // row, so each kept row adds an entry.
                                if(!isAdd){
                                    isAdd = false;
                                    if (index > 0){
                                        // From index 1 on, the earlier entry for the same port is
                                        // replaced. Example: rows CL1-A, CL1-A, CL1-A, CL1-A give
                                        // one entry holding four attributes, not two entries.
                                        ports.remove(ports.size() - 1);
                                    }
                                   ports.add(port);
                                   // Once the fourth slot is filled, the buffer and counter
                                   // restart.
                                   if (index == 3){
                                      cliPortAttributes = new String[4];
                                      index = 0;
                                   }
                                   // This Port is replaced by createPort on the next kept row and
                                   // is not read after the loop.
                                   port = new Port();
				}
                    // Updated only for kept rows, so a skipped HNAS row between two rows of the
                    // same port does not split that port's group.
                    PrevPortId = cli.getPortId();
                }
              }
		} catch (RaidManagerException e) {

                       PortMsgIdSelector portMsgIdSelector = new PortMsgIdSelector(e);
                       final SsbCode ssbCode = e.getSsbCode();

                       // An exception carrying both SSB parts is passed on unchanged; isThrowed
                       // keeps the finally block from throwing over it.
                       if ((e.getSsbCode()!= null) && (ssbCode.getSsb1() != null) && (ssbCode.getSsb2() != null) ) {
                           isThrowed = true;
                           throw e;
                       }

                       // Otherwise the selector derives an error code and message from the
                       // exception, and the collection variant of the status mapping picks the
                       // HTTP status.
                       portMsgIdSelector.errCodeAnalizer();
                       msg = portMsgIdSelector.getMsg();
                       statusCode  = StatusCodeAnalyser.getHttpStatusCodeForCollection(portMsgIdSelector.getErrorCode());
                       // A status of 200 clears the message, so the finally block throws nothing
                       // and the ports collected before the failure are returned; the list is
                       // empty when the command itself failed.
                       if ( statusCode == 200 ){
                           msg = null;
                       }
		} finally{
                    // On the success path msg stays null, so normal returns pass through; only a
                    // mapped error message becomes a RestException with the chosen status.
                    if (!isThrowed && msg != null) {
                           throw new RestException(statusCode, msg);
                        }
		}
		return ports;
	}

        
	/**
	 * Scans the full listing and returns as soon as it reaches the first row whose id equals
	 * portId ignoring case. The list holds at most one Port, built from that row alone, so only
	 * that row's attribute is included. The list is empty when the id is absent, or when the
	 * matching row is HNASU or HNASS and withHnasPort is false.
	 */
	public List<Port> getSpecifiedPort(final IChannel channel, boolean withHnasPort, String portId) throws RipException {
		CliGridResultParser<CliPort> stdout = new CliGridResultParser<CliPort>(defs);
		List<Port> ports = new ArrayList<Port>();
		Port port = null;

                Boolean isThrowed = false;
                LogMsg msg = null;
                int statusCode = 0;
		try {
                    channel.createRaidCom().get("port").execute(stdout, 0);
                    String PrevPortId = "";
                    int index = 0;
                    boolean isAdd = false;
                    port = new Port();
                    String[] cliPortAttributes = new String[4];
                    boolean isPortCreate = false;


                    for (CliPort cli : stdout.getResources()) {
                        if(portId.equalsIgnoreCase(cli.getPortId())){
                               // isPortCreate is not reset per row here, but the method returns at
                               // the first matching row, so only one row is ever judged.
                               if(withHnasPort){
                                   isPortCreate = true;
                               }else if( ! (HNASU.equalsIgnoreCase(cli.getPortType()) || HNASS.equalsIgnoreCase(cli.getPortType()))){
                                    isPortCreate = true;
                                }
                                if(isPortCreate){
                                   // On the first match PrevPortId is still empty, so for a
                                   // non-empty id isAdd is false and index is 0, and the port gets
                                   // only this row's attribute.
                                   if(PrevPortId.equals(cli.getPortId())){
                                        isAdd = true;
                                        index = index + 1;
                                    }else{
                                        isAdd = false;
                                    }
                                    port = createPort(cli, cliPortAttributes, isAdd, index);
                                                    if (index == 3){
                                                        isAdd = false;
                                                    }
                                    if(!isAdd){
                                        isAdd = false;
                                        if (index == 3){
                                            ports.remove(ports.size() - 1);
                                        }
                                       ports.add(port);
                                       if (index == 3){
                                          cliPortAttributes = new String[4];
                                          index = 0;
                                       }
                                       port = new Port();
                                    }
                                PrevPortId = cli.getPortId();
                                }
                                    // This return sits inside the id match, so the scan ends at
                                    // the first matching row whether or not that row was kept.
                                    return ports;
                            }
                    }
		} catch (RaidManagerException e) {
                       PortMsgIdSelector portMsgIdSelector = new PortMsgIdSelector(e);
                       final SsbCode ssbCode = e.getSsbCode();

                       if ((e.getSsbCode()!= null) && (ssbCode.getSsb1() != null) && (ssbCode.getSsb2() != null) ) {
                         isThrowed = true;
                           throw e;
                       }

                       portMsgIdSelector.errCodeAnalizer();
                       msg = portMsgIdSelector.getMsg();
                       // This uses the single-resource status mapping and does not clear the
                       // message on 200, so any message the selector returns is thrown by the
                       // finally block.
                       statusCode  = StatusCodeAnalyser.getHttpStatusCode(portMsgIdSelector.getErrorCode());

		} finally{
                    if (!isThrowed && msg != null) {

                           throw new RestException(statusCode, msg);
                        }
		}
		return ports;
	}
	

	/**
	 * Get the information of a single port</br>
	 * @param session
	 * @param varPort
	 * @return
	 * @throws RipException
	 */
       
	public Port getPort(final IChannel session, String varPort) throws RipException {
            // One Port collects the fields of every row from both CLI queries; each row only adds
            // or overwrites the values it carries.
            Port port = new Port();
            Boolean isThrowed = false;
            LogMsg msg = null;
            int statusCode = 0;

            try {
                List<Logins> logins = new ArrayList<Logins>();

		// Each query gets its own RaidcomPortParser built from the shared column mapping.
		RaidcomPortParser<CliPort> stdout = new RaidcomPortParser<CliPort>(defs);
                RaidcomPortParser<CliPort> stdoutKetOpt = new RaidcomPortParser<CliPort>(defs);
                // The id is upper-cased once, so both CLI queries and the exact equals match
                // against the listing ids use the same form.
                varPort =  varPort.toUpperCase();

                // The "-key opt" query runs first, but its rows are merged after the plain query's
                // rows, so for a field present in both outputs the opt value ends up on the port.
                session.createRaidCom().get("port", "-port", varPort, "-key","opt").execute(stdoutKetOpt, 0);
		session.createRaidCom().get("port", "-port", varPort).execute(stdout, 0);

                for (CliPort cli : stdout.getResources()) {
                         port = createSinglePort(cli, port);
                         // createLogin builds a new object on each call, so the object that is
                         // checked and the one that is added are separate instances with equal
                         // content.
                         if(null != createLogin(cli)){
                            logins.add(createLogin(cli));
                         }
                }

                 for (CliPort cli : stdoutKetOpt.getResources()) {
                         port = createSinglePort(cli, port);
                         if(null != createLogin(cli)){
                            logins.add(createLogin(cli));
                         }
                }
                 // Logins stay unset, not empty, when no row carries login data.
                 if (!logins.isEmpty()) {
                    port.setLogins(logins);
                 }

            // A third CLI call fetches the full listing, HNAS ports included, to supply type,
            // attributes, speed and the other fields that fetchCollectionData copies onto the
            // detailed port.
            List<Port> allPorts = getAllPorts(session);
            for (Port singlePort : allPorts) {
                    // Exact, case-sensitive match on the upper-cased id; if no entry matches, the
                    // port is returned without the listing fields.
                    if (varPort.equals(singlePort.getPortId())){
                        port = fetchCollectionData(singlePort, port);
                        return port;
                    }
             }
            } catch (RaidManagerException e) {
                    PortMsgIdSelector portMsgIdSelector = new PortMsgIdSelector(e);
                   final  SsbCode ssbCode = e.getSsbCode();

                    // Same rule as in getAllPorts: an exception with both SSB parts is rethrown as
                    // is and suppresses the RestException.
                    if ((e.getSsbCode()!= null) && (ssbCode.getSsb1() != null) && (ssbCode.getSsb2() != null) ) {
                        isThrowed = true;
                        throw e;
                    }

                        portMsgIdSelector.errCodeAnalizer();
                       msg = portMsgIdSelector.getMsg();
                       // Single-resource status mapping with no 200 clearing, as in
                       // getSpecifiedPort.
                       statusCode  = StatusCodeAnalyser.getHttpStatusCode(portMsgIdSelector.getErrorCode());
            } finally{
                    if (!isThrowed && msg != null) {
                           throw new RestException(statusCode, msg);
                        }
		}
		
            return port;
	}

/**
 * Returns null when the row has none of the three login columns, so only rows with login data add
 * an entry; the values are copied as printed, without the dash check used elsewhere.
 */
private Logins createLogin(CliPort cli) {
        if (null == cli.getLoginISCSIName() && null == cli.getLoginWwn()
                    && null == cli.getWwnNickName()) {
                return null;
            }

            Logins login = new Logins();
            login.setLoginIscsiName(cli.getLoginISCSIName());
            login.setLoginWwn(cli.getLoginWwn());
            login.setWwnNickName(cli.getWwnNickName());
        return login;
    }


	/**
	 * Builds a fresh Port from one listing row, skipping null and dash values. It writes the row's
	 * attribute into the caller's shared buffer: at slot 0 for a first row, or at slot index for a
	 * continuation row (isAdd).
	 */
	private static Port createPort(final CliPort cli, String[] cliPortAttributes, boolean isAdd, int index) {
            Port port = new Port();
        
		if(cli.getPortId() != null && !(cli.getPortId().equals(HYPHEN))) {
			port.setPortId(cli.getPortId());
		}

		if(cli.getPortType()!= null && !(cli.getPortType().equals(HYPHEN))) {
			port.setPortType(cli.getPortType());
		}
		// A first row stores its value in slot 0 so that later rows of the same port extend it. A
		// dash in any row leaves this Port without attributes.
		String PortAttributes = cli.getPortAttributes(); 
		// For a continuation row, the port gets a copy of the filled slots of the shared array.
		// Example: at index 1 the port holds [first, second].
		if(isAdd && !(PortAttributes.equals(HYPHEN))) {
                        cliPortAttributes[index] = PortAttributes;
                        port.setPortAttributes(Arrays.copyOf(cliPortAttributes, index + 1));
		}else if(PortAttributes != null && !(PortAttributes.equals(HYPHEN))) {
                        cliPortAttributes[0] = PortAttributes;
                        String[] singlePortAttribute = new String[1];
                        singlePortAttribute[0] = PortAttributes;
                        port.setPortAttributes(singlePortAttribute);
		}

                // Exact, case-sensitive type names. For ESCON and FICON ports, speed, loop id,
                // fabric mode, connection and LUN security stay unset.
                if (! ("ESCON".equals(cli.getPortType()) || "FICON".equals(cli.getPortType()))) {
                    if(cli.getPortSpeed() != null && !(cli.getPortSpeed().equals(HYPHEN))) {
                            port.setPortSpeed(cli.getPortSpeed());
                    }

                    if(cli.getLoopId() != null && !(cli.getLoopId().equals(HYPHEN))) {
                            port.setLoopId(cli.getLoopId());
                    }

                        // "Y" gives true, any other value that is not a dash gives false, and null
                        // or a dash leaves the field unset.
                        if("Y".equals(cli.getFabricMode())) {
                            port.setFabricMode(true);
                        }else if(cli.getFabricMode() != null && !(cli.getFabricMode().equals(HYPHEN))) {
                            port.setFabricMode(false);
                        }
			
			// A value naming a PortConnection constant maps to that constant, a dash or UNKN
			// (ignoring case) stores null, and any other text maps to Unknown. A null column
			// leaves the field untouched.
			if(null!=cli.getPortConnection()){
                            
                            if(!( HYPHEN.equalsIgnoreCase(cli.getPortConnection()) || UNKN.equalsIgnoreCase(cli.getPortConnection()))) {
				if (EnumUtil.checkEnumExists(PortConnection.class, cli.getPortConnection())) {
					port.setPortConnection(PortConnection.valueOf(cli.getPortConnection()));
				} else {
					if (!cli.getPortConnection().equals(HYPHEN))
						port.setPortConnection(PortConnection.Unknown);
				}
			} else {
                            port.setPortConnection(null);
                       }
                    }
 
                       // Same rule as fabric mode: "Y" is true, any other value that is not a dash
                       // is false.
                       if(null!=cli.getLunSecuritySetting()){
                            if("Y".equals(cli.getLunSecuritySetting()))
                            {
                                port.setLunSecuritySetting(true);
                            } else if(cli.getLunSecuritySetting() != null && !(cli.getLunSecuritySetting().equals(HYPHEN))) {
                                port.setLunSecuritySetting(false);
                            }
                       }
                        
               
                    
                }

                  // WWN and physical port id are set for every port type, ESCON and FICON
                  // included.
                  if(cli.getWwn() != null && !(cli.getWwn().equals(HYPHEN))) {
                        port.setWwn(cli.getWwn());
                    }

                    if(cli.getPhysicalPortId() != null && !(cli.getPhysicalPortId().equals(HYPHEN))) {
                        port.setPhysicalPortId(cli.getPhysicalPortId());
                    }
		
               return port;
	}

             
/**
 * Mutates and returns the given Port, setting only values that are present. Merging rows from
 * several outputs therefore never clears a field set earlier, but a later present value overwrites
 * it.
 */
private static Port createSinglePort(CliPort cli, Port port) {
           
            if( (null != cli.getPortId()) && !cli.getPortId().equals(HYPHEN))
                   port.setPortId(cli.getPortId());
             
           if (cli.getStaticMacAddress() != null && !(cli.getStaticMacAddress().equals(HYPHEN))) {
			port.setStaticMacAddress(cli.getStaticMacAddress());
			}

                 	if (null != cli.getDynamicMacAddress() && !(cli.getDynamicMacAddress().equals(HYPHEN))) {
			port.setDynamicMacAddress(cli.getDynamicMacAddress());
			}

			if (null != cli.getVirtualPortStatus() && !(cli.getVirtualPortStatus().equals(HYPHEN))) {
			port.setVirtualPortStatus(cli.getVirtualPortStatus());
			}

			if (null != cli.getVirtualPortId() && !(cli.getVirtualPortId().equals(HYPHEN))) {
			port.setVirtualPortId(cli.getVirtualPortId());
			}
		
                        if (null != cli.getfCoESwitchControlId() && !(cli.getfCoESwitchControlId().equals(HYPHEN))) {
			port.setFcoeSwitchControlId(cli.getfCoESwitchControlId());
			}

                String tcpOption =cli.getTcpOption();
                if (null != tcpOption && !(cli.getTcpOption().equals(HYPHEN))) {
                   // The TCP option column holds colon-separated flags read in a fixed order. Each
                   // trimmed token enables its setting only if it equals its marker exactly, and
                   // any other text gives false. For example "IPV6_E:SACK_E:DACK_E:INS_E:VTAG_E"
                   // gives all five true. With fewer than five tokens, neither TcpOption nor VLAN
                   // id is set.
                   String[] tcpOptionArray = tcpOption.split(":");
                   if(tcpOptionArray.length >= 5) {
                       TcpOption objTcpOption = new TcpOption();
			if("IPV6_E".equals(tcpOptionArray[0].trim())) {
                            objTcpOption.setIpv6Mode(true);
			} else {
                            objTcpOption.setIpv6Mode(false);
			}
                        if("SACK_E".equals(tcpOptionArray[1].trim())) {
                            objTcpOption.setSelectiveAckMode(true);
			} else {
                            objTcpOption.setSelectiveAckMode(false);
			}
                        if("DACK_E".equals(tcpOptionArray[2].trim())) {
                            objTcpOption.setDelayedAckMode(true);
			} else {
                            objTcpOption.setDelayedAckMode(false);
			}
                        if("INS_E".equals(tcpOptionArray[3].trim())) {
                            objTcpOption.setIsnsService(true);
			} else {
                            objTcpOption.setIsnsService(false);
			}
                        // When the option column is present, the VLAN id is recorded only if VLAN
                        // tagging is enabled.
                        if("VTAG_E".equals(tcpOptionArray[4].trim())) {
                            objTcpOption.setTagVLan(true);
                           if (null != cli.getVlanId() && !(cli.getVlanId().equals(HYPHEN))) {
                               port.setvLanId(cli.getVlanId());
                             }
                        } else {
                              objTcpOption.setTagVLan(false);
                        }
                    port.setTcpOption(objTcpOption);
                  }
                } else {
                    // Without a usable TCP option column, the VLAN id is taken directly whenever
                    // it is present.
                    if (null != cli.getVlanId() && !(cli.getVlanId().equals(HYPHEN))) {
                        port.setvLanId(cli.getVlanId());
                    }
                }
                
                // MTU and keep-alive timer are only null-checked, so any non-null value is copied
                // as given.
                if( null != cli.getTcpMtu()){
			port.setTcpMtu(cli.getTcpMtu());
		}

		if (null != cli.getiSCSIWindowSize() && !(cli.getiSCSIWindowSize().equals(HYPHEN))) {
			port.setIscsiWindowSize(cli.getiSCSIWindowSize());
		}

		 if (null != cli.getKeepAliveTimer() ) {
			port.setKeepAliveTimer(cli.getKeepAliveTimer());
		 }

                if(null!=cli.getTcpPort() && !(cli.getTcpPort().equals(HYPHEN))){
                         port.setTcpPort(cli.getTcpPort());
                 }

                if (null !=cli.getIpv4Address() && !(cli.getIpv4Address().equals(HYPHEN))){
                        port.setIpv4Address(cli.getIpv4Address());
                 }

                  if (null !=cli.getIpv4Subnetmask() && !(cli.getIpv4Subnetmask().equals(HYPHEN))){
                        port.setIpv4Subnetmask(cli.getIpv4Subnetmask());
                  }

                if (null !=cli.getIpv4GatewayAddress() && !(cli.getIpv4GatewayAddress().equals(HYPHEN))){
                             port.setIpv4GatewayAddress(cli.getIpv4GatewayAddress());
                 }

                String ipv6LinkLocalAddress =cli.getIpv6LinkLocalAddress();
                if (null != ipv6LinkLocalAddress && !(cli.getIpv6LinkLocalAddress().equals(HYPHEN))) {
                Ipv6LinkLocalAddress ipv6LinkLocalAdress = null;
                     // The split uses " : " with spaces because the address itself contains
                     // colons. For example "s : m : fe80::1" gives status s, mode m and address
                     // fe80::1. Unrecognised status or mode becomes Unknown, the address part is
                     // not trimmed, and with fewer than three parts no link-local address is set.
                     String[] ipv6LinkLocalAddressArray = cli.getIpv6LinkLocalAddress().split(" : ");
                     if(ipv6LinkLocalAddressArray.length >= 3) {
                          Ipv6LinkLocalAddress ipv6LinkLocal = new Ipv6LinkLocalAddress();
                          String status = ipv6LinkLocalAddressArray[0].trim();
                          if (EnumUtil.checkEnumExists(Ipv6LinkLocalAddress.Status.class, status)) {
                                ipv6LinkLocal.setStatus(Ipv6LinkLocalAddress.Status.valueOf(status));
                          } else {
                                 ipv6LinkLocal.setStatus(Ipv6LinkLocalAddress.Status.Unknown);
                          }
                          String addressingMode = ipv6LinkLocalAddressArray[1].trim();
                          if (EnumUtil.checkEnumExists(Ipv6LinkLocalAddress.AddressingMode.class, addressingMode)) {
                                ipv6LinkLocal.setAddressingMode(Ipv6LinkLocalAddress.AddressingMode.valueOf(addressingMode));
                            } else {
                                ipv6LinkLocal.setAddressingMode(Ipv6LinkLocalAddress.AddressingMode.Unknown);
                            }
                          ipv6LinkLocal.setAddress(ipv6LinkLocalAddressArray[2]);
                          ipv6LinkLocalAdress = ipv6LinkLocal;
                          port.setIpv6LinkLocalAddress(ipv6LinkLocalAdress);
                       }
                }

                
                    String ipv6GlobalAddress =cli.getIpv6GlobalAddress();
                if (null != ipv6GlobalAddress && !(cli.getIpv6GlobalAddress().equals(HYPHEN))) {

                     String[] ipv6GlobalAddressArray = cli.getIpv6GlobalAddress().split(" : ");
                     if(ipv6GlobalAddressArray.length >= 3) {
                          Ipv6GlobalAddress ipv6Global = new Ipv6GlobalAddress();
                          String status = ipv6GlobalAddressArray[0].trim();
                          // The global address reuses the link-local Status and AddressingMode
                          // enums, with the same Unknown fallback.
                          if (EnumUtil.checkEnumExists(Ipv6LinkLocalAddress.Status.class, status)) {
                                ipv6Global.setStatus(Ipv6LinkLocalAddress.Status.valueOf(status));
                          } else {
                                 ipv6Global.setStatus(Ipv6LinkLocalAddress.Status.Unknown);
                          }
                          String addressingMode = ipv6GlobalAddressArray[1].trim();
                          if (EnumUtil.checkEnumExists(Ipv6LinkLocalAddress.AddressingMode.class, addressingMode)) {
                                ipv6Global.setAddressingMode(Ipv6LinkLocalAddress.AddressingMode.valueOf(addressingMode));
                            } else {
                                ipv6Global.setAddressingMode(Ipv6LinkLocalAddress.AddressingMode.Unknown);
                            }
                          ipv6Global.setAddress(ipv6GlobalAddressArray[2]);
                          port.setIpv6GlobalAddress(ipv6Global);
                       }
                }

                 String ipv6GatewayGlobalAddress =cli.getIpv6GatewayGlobalAddress();
                if (null != ipv6GatewayGlobalAddress && !(cli.getIpv6GatewayGlobalAddress().equals(HYPHEN))) {

                     // The gateway value has the parts status, address and current address, with
                     // no addressing mode, and is split the same way.
                     String[] ipv6GatewayGlobalAddressArray = cli.getIpv6GatewayGlobalAddress().split(" : ");
                     if(ipv6GatewayGlobalAddressArray.length >= 3) {
                          Ipv6GatewayGlobalAddress ipv6GatewayAddress = new Ipv6GatewayGlobalAddress();
                          String status = ipv6GatewayGlobalAddressArray[0].trim();
                          if (EnumUtil.checkEnumExists(Ipv6LinkLocalAddress.Status.class, status)) {
                                ipv6GatewayAddress.setStatus(Ipv6LinkLocalAddress.Status.valueOf(status));
                          } else {
                                 ipv6GatewayAddress.setStatus(Ipv6LinkLocalAddress.Status.Unknown);
                          }
                          ipv6GatewayAddress.setAddress(ipv6GatewayGlobalAddressArray[1]);
                          ipv6GatewayAddress.setCurrentAddress(ipv6GatewayGlobalAddressArray[2]);
                          port.setIpv6GatewayGlobalAddress(ipv6GatewayAddress);
                       }
                }
                

        // The iSNS port and address follow the common rule: set only when not null and not a dash.
        if( null != cli.getIsnsPort() && !cli.getIsnsPort().equals(HYPHEN) ){
            port.setIsnsPort(cli.getIsnsPort());
        }

        if( null != cli.getIsnsAddress() && !cli.getIsnsAddress().equals(HYPHEN)){
            port.setIsnsAddress(cli.getIsnsAddress());
        }

        return port;
     }

     /**
      * Copies the listing-derived fields onto the detailed port. The port id is taken only when
      * the detail queries gave none, while every other field is overwritten, with null too when
      * the listing entry lacks it.
      */
     private static Port fetchCollectionData(Port singlePort, Port port) {
         
         if(port.getPortId() == null){
             port.setPortId(singlePort.getPortId());
         }

         port.setPortType(singlePort.getPortType());
         port.setPortAttributes(singlePort.getPortAttributes());
         port.setPortSpeed(singlePort.getPortSpeed());
         port.setLoopId(singlePort.getLoopId());
         port.setFabricMode(singlePort.getFabricMode());
         port.setPortConnection(singlePort.getPortConnection());
         port.setLunSecuritySetting(singlePort.getLunSecuritySetting());
         port.setWwn(singlePort.getWwn());
         port.setPhysicalPortId(singlePort.getPhysicalPortId());

         return port;
     }

}
