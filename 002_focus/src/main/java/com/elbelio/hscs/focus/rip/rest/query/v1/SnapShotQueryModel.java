/*
 * Carries the filters for a snapshot query: a snapshot-group name and three integer fields, each
 * read from the request key of the same name. Every field starts as null, so a key absent from the
 * request leaves that filter unset. The integer fields are converted with ToInt, as named in
 * @MapCvt, and range-checked.
 */
package com.elbelio.hscs.focus.rip.rest.query.v1;

import com.elbelio.hscs.focus.rip.fw.cvt.MapCvt;
import com.elbelio.hscs.focus.rip.fw.cvt.ToInt;
import com.elbelio.hscs.focus.rip.fw.rest.model.QueryModelBase;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionInt;
import com.elbelio.hscs.focus.rip.fw.rest.validator.ValidateConditionString;
import com.elbelio.hscs.focus.rip.rest.base.map.RestRequestMapKey;

public class SnapShotQueryModel extends QueryModelBase {

	/**
	 * Uses the same pattern and 1-to-32 length rule as SnapShotGroupQueryModel.
	 */
	@RestRequestMapKey("snapshotGroupName")
	@ValidateConditionString(value="snapshotGroupName", regexp="^[0-9a-zA-Z\\.@\\\\_:,/][0-9a-zA-Z\\.@\\\\_:,-/]*", minLength=1, maxLength=32, defaultCheck=true)
	private String snapshotGroupName = null;
	
	/**
	 * Accepted range is 0x0000 to 0xFEFF, that is 0 to 65279 inclusive; svolLdevId below uses the
	 * same bounds.
	 */
	@RestRequestMapKey("pvolLdevId")
	@MapCvt(value=ToInt.class, type=1)
	@ValidateConditionInt(value="pvolLdevId", min = 0x0000, max = 0xFEFF)
	private Integer pvolLdevId = null;
	
	/**
	 * Accepted range is 0 to 0x03FF, so 1023 is the largest value allowed and 1024 fails.
	 */
	@RestRequestMapKey("muNumber")
	@MapCvt(value=ToInt.class, type=1)
	@ValidateConditionInt(value="muNumber", min = 0x0000, max = 0x03FF)
	private Integer muNumber = null;

	@RestRequestMapKey("svolLdevId")
	@MapCvt(value=ToInt.class, type=1)
	@ValidateConditionInt(value="svolLdevId", min = 0x0000, max = 0xFEFF)
	private Integer svolLdevId = null;

	/**
	 * @return the snapshotGroupName
	 */
	public String getSnapshotGroupName() {
		return snapshotGroupName;
	}

	/**
	 * @param snapshotGroupName the snapshotGroupName to set
	 */
	public void setSnapshotGroupName(String snapshotGroupName) {
		this.snapshotGroupName = snapshotGroupName;
	}

	/**
	 * @return the pvolLdevId
	 */
	public Integer getPvolLdevId() {
		return pvolLdevId;
	}

	/**
	 * @param pvolLdevId the pvolLdevId to set
	 */
	public void setPvolLdevId(Integer pvolLdevId) {
		this.pvolLdevId = pvolLdevId;
	}

	/**
	 * @return the muNumber
	 */
	public Integer getMuNumber() {
		return muNumber;
	}

	/**
	 * @param muNumber the muNumber to set
	 */
	public void setMuNumber(Integer muNumber) {
		this.muNumber = muNumber;
	}

	/**
	 * @return the svolLdevId
	 */
	public Integer getSvolLdevId() {
		return svolLdevId;
	}

	/**
	 * @param svolLdevId the svolLdevId to set
	 */
	public void setSvolLdevId(Integer svolLdevId) {
		this.svolLdevId = svolLdevId;
	}

}
