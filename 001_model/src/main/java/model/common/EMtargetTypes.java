package model.common;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Constant names are the XML values, so renaming a constant changes the accepted and written XML
 * text.
 */
@XmlEnum(String.class)
@XmlType(name="em_target_types")
/** Currently we add only specific target types , rather than all available em target types at this time*/
public enum EMtargetTypes {

	oracle_exadata_dbsys,
	cluster,
	oracle_database,
	rac_database,
	oracle_ibswitch,
	oracle_ibnetwork,
	oracle_exa_ilom,
	oracle_home,
	host,
	oracle_emd,
	oracle_oms,
	oracle_emrep,
	oracle_oms_console,
	oracle_oms_pbs,
	has,
	oracle_listener,
	osm_cluster,
	osm_instance,
	idm_common_dir,
	idm_dir,
	idm_oam,
	idm_soa,
	idm_oim,
	idm_ohs,
	idm_ohswg,
	idm_common_iam,
	idm_common_web,
	idm_common_soa,
	idm_wls_dir,
	idm_odsm,
	idm_oif,
	idm_wls_iam;




}
