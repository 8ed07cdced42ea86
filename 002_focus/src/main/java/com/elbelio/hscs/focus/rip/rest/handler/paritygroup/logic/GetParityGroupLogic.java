/*
 * Runs the raidcom "get parity_grp" command over a channel and turns the parsed grid rows into
 * REST ParityGroup models. The single lookup filters by group ID and folds every returned row into
 * one group, which holds one Spaces entry per row. The collection lookup maps each row to its own
 * ParityGroup and keeps only rows that DataCheckUtils does not report as empty. On
 * RaidManagerException, both lookups rethrow the exception as is when it has both SSB parts.
 * Otherwise ParityGroupMsgIdSelector and StatusCodeAnalyser turn it into a message and HTTP
 * status, which the finally block raises as RestException. Several string columns are copied only
 * when non-null and not "-".
 */
package com.elbelio.hscs.focus.rip.rest.handler.paritygroup.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliParityGroup;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.cli.CliGridResultParser;
import com.elbelio.hscs.focus.rip.rest.model.v1.ParityGroup;
import com.elbelio.hscs.focus.rip.rest.model.v1.Spaces;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.List;

public class GetParityGroupLogic {

  /**
   * Shared with the handler; each call builds a new parser from it, so no parse state carries over
   * between calls.
   */
  private CliFieldMapping.CliJavaMapping<CliParityGroup> defs;

  /**
   * GetParityGroupLogic的构造函数
   */
  public GetParityGroupLogic(CliFieldMapping.CliJavaMapping<CliParityGroup> defs) {
    this.defs = defs;
  }

  /**
   * 传入IChannel以及groupId，通过CLI获取ParityGroup信息。
   * @param session
   * @param groupId
   * @return ParityGroup
   * @throws RipException 
   */
  public ParityGroup getParityGroup(IChannel session, String groupId) throws RipException {
    CliGridResultParser<CliParityGroup> stdout = new CliGridResultParser<>(defs);

    // return中提前准备好的变量
    ParityGroup paritygroup = new ParityGroup();

    // isThrowed stops the finally block from replacing an exception already rethrown; a non-null
    // msg is what makes finally throw RestException.
    Boolean isThrowed = false;
    LogMsg msg = null;
    int statusCode = 0;

    try {

      session.createRaidCom().get("parity_grp", "-parity_grp_id", groupId)
          .execute(stdout, new int[]{0});
      // Ends up holding the ID from the last row: three rows for a group give three Spaces
      // entries, with the ID taken from the third row.
      String parityGroupId = null;
      List<Spaces> spaces = new ArrayList<Spaces>();
      for (CliParityGroup cli : stdout.getResources()) {
        parityGroupId = cli.getParityGroupId();
        spaces.add(createSingleSpaces(cli));
      }
      // With no rows the ID is set to null and spaces stays unset.
      paritygroup.setParityGroupId(parityGroupId);
      if (!spaces.isEmpty()) {
          paritygroup.setSpaces(spaces);
      }

    } catch (RaidManagerException e) {
        ParityGroupMsgIdSelector parityGroupMsgIdSelector = new ParityGroupMsgIdSelector(e);
        SsbCode ssbCode = e.getSsbCode();

        //SSBコードがある場合はそのまま再スロー
        if(e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null){
            // Set before the throw so the finally block sees it and lets the original exception
            // propagate.
            isThrowed = true;
            throw e;
        }

        // Steps stay in this order: analysis first, then the message and error code are read from
        // the selector.
        parityGroupMsgIdSelector.errCodeAnalizer();

        msg = parityGroupMsgIdSelector.getMsg();
        //errMsgを依拠し、対応するステータスコードを取得する。
        statusCode = StatusCodeAnalyser.getHttpStatusCode(parityGroupMsgIdSelector.getErrorCode());

    } finally {
    	//finallyにエラーがある場合のみエラーをスロー
        if(! isThrowed && msg != null){
            // Reached only after the catch ran without rethrowing; if the selector yielded no
            // message, the method instead returns the group built so far.
            throw new RestException(statusCode, msg);
        }
    }

    // On success a fresh ParityGroup is always returned, never null.
    return paritygroup;
  }

  /**
   * 传入IChannel，通过CLI获取全部ParityGroup信息。
   * @param session
   * @return List<ParityGroup>
   * @throws RipException
   */
  public List<ParityGroup> getAllParityGroups(IChannel session) throws RipException {
    CliGridResultParser<CliParityGroup> stdout = new CliGridResultParser<>(defs);

    // return中提前准备好的变量
    List<ParityGroup> paritygroups = new ArrayList<ParityGroup>();

    //メッセージと異常フラグを宣言
    Boolean isThrowed = false;
    LogMsg msg = null;
    int statusCode = 0;

    try {
      //CLIでコマンドの実行
      session.createRaidCom().get("parity_grp").execute(stdout, new int[]{0});

      // Unlike the single lookup, each row becomes its own ParityGroup rather than a Spaces entry.
      for (CliParityGroup cli : stdout.getResources()) {
        ParityGroup parityGroup = createParityGroup(cli);
        // Add only if it is not empty
        if (!DataCheckUtils.checkIsNull(parityGroup)) {
          paritygroups.add(parityGroup);
        }
      }
    } catch (RaidManagerException e) {
        ParityGroupMsgIdSelector parityGroupMsgIdSelector = new ParityGroupMsgIdSelector(e);
        SsbCode ssbCode = e.getSsbCode();

        //SSBコードがある場合はそのまま再スロー
        if(e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null){
            isThrowed = true;
            throw e;
        }

        parityGroupMsgIdSelector.errCodeAnalizer();

        msg = parityGroupMsgIdSelector.getMsg();
        // Uses the collection variant of the status mapping; when it yields 200 the message is
        // cleared below, so finally does not throw and the list built so far (possibly empty) is
        // returned.
        statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(parityGroupMsgIdSelector.getErrorCode());

    	//コレクネイションにのみ,正常に処理された場合はメッセージを詰まらない
        if(statusCode == 200){
        	msg = null;
        }
    } finally {
        //finallyにエラーがある場合のみエラーをスロー
        if(! isThrowed && msg != null){
            // Same rule as the single lookup: throw only when no exception was rethrown and a
            // message remains.
            throw new RestException(statusCode, msg);
        }
    }

    return paritygroups;
  }

  /**
   * 传入调用CLI得到的CliParityGroup数据，用于生成逻辑层ParityGroup数据。
   * @param cli
   * @return ParityGroup
   */
  private static ParityGroup createParityGroup(CliParityGroup cli) {
    // return中提前准备好的变量
    ParityGroup parityGroup = new ParityGroup();

    // ParityGroup的一般属性
    if (cli.getParityGroupId() != null && !cli.getParityGroupId().equals("-")) {
      parityGroup.setParityGroupId(cli.getParityGroupId());   // 表示parity group ID
    }
    // The LDEV count, capacity and CLPR fields are copied without the "-" check that the string
    // fields below get.
    parityGroup.setNumOfLdevs(cli.getNumOfLdevs());           // 表示LDEV数量
    parityGroup.setUsedCapacityRate(cli.getUsedCapacityRate());   // 表示已用容量占比
    parityGroup.setAvailableVolumeCapacity(cli.getAvailableVolumeCapacity()); // 表示最大可用的LUN大小
    if (cli.getRaidLevel() != null && !cli.getRaidLevel().equals("-")) {
      parityGroup.setRaidLevel(cli.getRaidLevel());         // 表示RAID级别
    }
    if (cli.getRaidType() != null && !cli.getRaidType().equals("-")) {
      parityGroup.setRaidType(cli.getRaidType());           // 表示RAID类型
    }
    parityGroup.setClprId(cli.getClprId());                   // 表示CLPR编号
    if (cli.getDriveType() != null && !cli.getDriveType().equals("-")) {
      parityGroup.setDriveType(cli.getDriveType());         // 表示驱动器类型
    }
    return parityGroup;
  }

  /**
   * 传入调用CLI得到的CliParityGroup数据，用于生成单一Spaces信息。
   * @param cli
   * @return Spaces
   */
  private static Spaces createSingleSpaces(CliParityGroup cli) {
    // return中提前准备好的变量
    Spaces spaces = new Spaces();

    // Copied unconditionally, even when the other columns are placeholders.
    spaces.setPartitionNumber(cli.getPartitionNumber());      // 表示 partition number, resource ID
    // Only "-" is filtered here; a null LDEV ID passes the check and is set as null.
    if(! "-".equals(cli.getLdevId())){
      spaces.setLdevId(cli.getLdevId());              // 表示可用LDEV ID
    }
    if (cli.getLbaLocation() != null && !cli.getLbaLocation().equals("-")) {
      spaces.setLbaLocation(cli.getLbaLocation());          // 表示可用LDEV的LBA起始单元的逻辑块地址
    }
    if (cli.getLbaSize() != null && !cli.getLbaSize().equals("-")) {
      spaces.setLbaSize(cli.getLbaSize());                  // 表示可用空间的大小
    }
    if (cli.getStatus() != null && !cli.getStatus().equals("-")) {
      spaces.setStatus(cli.getStatus());                    // 表示状态
    }
    return spaces;
  }
}
