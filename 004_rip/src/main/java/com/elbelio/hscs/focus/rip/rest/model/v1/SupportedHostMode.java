package com.elbelio.hscs.focus.rip.rest.model.v1;

import com.elbelio.hscs.focus.rip.fw.rest.model.BodyRootModelBase;
import com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.model.HostModeModel;
import com.elbelio.hscs.focus.rip.rest.handler.supportedhostmode.model.HostModeOptionModel;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Supported Host Mode Model: the host modes and host mode options that the storage supports.
 */
@XmlRootElement
public class SupportedHostMode extends BodyRootModelBase {

	/** Host modes */
	private List<HostModeModel> hostModes;

	/** Host mode options */
	private List<HostModeOptionModel> hostModeOptions;

	/**
	 * JAXB needs a no-argument constructor to build the object before it calls the setters.
	 */
	public SupportedHostMode() {
	}

	/**
	 * @param hostModes host modes
	 * @param hostModeOptions host mode options
	 */
	public SupportedHostMode(List<HostModeModel> hostModes, List<HostModeOptionModel> hostModeOptions) {
		// The lists are kept by reference, not copied, so later changes made by the caller show
		// through here.
		this.hostModes = hostModes;
		this.hostModeOptions = hostModeOptions;
	}

	/**
	 * @return hostModes
	 */
	public List<HostModeModel> getHostModes() {
		return hostModes;
	}

	/**
	 * @param hostModes セットする hostModes
	 */
	public void setHostModes(List<HostModeModel> hostModes) {
		this.hostModes = hostModes;
	}

	/**
	 * @return hostModeOptions
	 */
	public List<HostModeOptionModel> getHostModeOptions() {
		return hostModeOptions;
	}

	/**
	 * @param hostModeOptions セットする hostModeOptions
	 */
	public void setHostModeOptions(List<HostModeOptionModel> hostModeOptions) {
		this.hostModeOptions = hostModeOptions;
	}
}
