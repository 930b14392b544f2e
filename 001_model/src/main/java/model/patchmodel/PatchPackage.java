/*
 * The JAXB base for patch packages, extending BasePatch with optional strings, flags and a
 * Properties map. It also holds ID references to metadata, a zip, automation XML objects and
 * deployment options. Its patch type comes from a static field read by getPatchType, and the
 * subclasses that report another type do so by declaring their own static field and overriding the
 * getter. Every reference field starts null and is written only once it is set.
 */
package model.patchmodel;

import java.util.List;
import java.util.Properties;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlType;

import model.common.BasePatch;

/**
 * <p>
 * Java class for the PatchPackage complex type.
 */
@XmlType(name = "PatchPackage", propOrder = { "aruMeta", "autoXmls",
		"automationXmlLocation", "automation_xml", "deploymentOptions",
		"patchTool", "patchType", "patchZip", "properties", "resourceBundle",
		"rollingPatch" })
public class PatchPackage extends BasePatch {

	protected Properties properties;

	@XmlElement(required = false)
	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	protected String patchTool;

	@XmlElement(required = false)
	public String getPatchTool() {
		return patchTool;
	}

	public void setPatchTool(String patchTool) {
		this.patchTool = patchTool;
	}

	protected String automationXmlLocation;

	@XmlElement(required = false)
	public String getAutomationXmlLocation() {
		return automationXmlLocation;
	}

	public void setAutomationXmlLocation(String automationXmlLocation) {
		this.automationXmlLocation = automationXmlLocation;
	}

	// All instances share this field, and subclass fields with the same name hide it rather than
	// override it. Through getPatchType, a Bundle gives UNKNOWN, a PatchBundle gives BUNDLE, and a
	// CompositePatch gives COMPOSITE.
	protected static PatchType patchType = PatchType.UNKNOWN;

	// There is no setter, so the type is fixed by the class rather than stored per object.
	@XmlElement(required = false)
	public PatchType getPatchType() {
		return patchType;

	}

	// Package-private, unlike most fields here, so code in model.patchmodel can reach it without
	// the accessors.
	List<String> autoXmls;

	@XmlElement(required = false)
	public List<String> getAutoXmls() {
		return autoXmls;
	}

	public void setAutoXmls(List<String> autoXmls) {
		this.autoXmls = autoXmls;
	}

	private String resourceBundle;

	@XmlElement(required = false)
	public String getResourceBundle() {
		return resourceBundle;
	}

	public void setResourceBundle(String resourceBundle) {
		this.resourceBundle = resourceBundle;
	}

	// Boxed, so null means unset, which is distinct from false.
	protected Boolean rollingPatch;

	@XmlElement(required = false)
	public Boolean getRollingPatch() {
		return rollingPatch;
	}

	public void setRollingPatch(Boolean rollingPatch) {
		this.rollingPatch = rollingPatch;
	}

	private PatchMetadaXML aruMeta = null;

	@XmlElement
	@XmlIDREF
	public PatchMetadaXML getAruMeta() {
		return aruMeta;
	}

	public void setAruMeta(PatchMetadaXML aruMeta) {
		this.aruMeta = aruMeta;
	}

	// Bundle overrides both accessors with its own field, so for any Bundle this field is bypassed
	// and stays null.
	private List<DeploymentOptions> deploymentOptions = null;

	@XmlElement
	@XmlIDREF
	public List<DeploymentOptions> getDeploymentOptions() {
		return deploymentOptions;
	}

	public void setDeploymentOptions(List<DeploymentOptions> deploymentOptions) {
		this.deploymentOptions = deploymentOptions;
	}

	private PatchZip patchZip = null;

	@XmlElement
	@XmlIDREF
	public PatchZip getPatchZip() {
		return patchZip;
	}

	public void setPatchZip(PatchZip patchZip) {
		this.patchZip = patchZip;
	}

	// This is a list, while DeploymentOptions holds a single AutomationXml under the same property
	// name, and the two are not linked.
	private List<AutomationXml> automation_xml = null;

	@XmlElement
	@XmlIDREF
	public List<AutomationXml> getAutomation_xml() {
		return automation_xml;
	}

	public void setAutomation_xml(List<AutomationXml> automation_xml) {
		this.automation_xml = automation_xml;
	}

}
