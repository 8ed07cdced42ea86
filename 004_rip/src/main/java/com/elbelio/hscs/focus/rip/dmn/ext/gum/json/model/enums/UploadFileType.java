/*
 * Lists four certificate upload types, each holding a fixed type-number string, and looks up a
 * constant by its name.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.enums;

public enum UploadFileType {
	
	AuditSyslogPrimaryClientCertFile("6"),
	AuditSyslogPrimaryRootCertFile("7"),
	AuditSyslogSecondaryClientCertFile("8"),
	AuditSyslogSecondaryRootCertFile("9");
	
	private String fileTypeNumber;
        
    /**
     * Matches the constant names ignoring case, not the type numbers, so
     * "auditsyslogprimaryrootcertfile" finds a constant but "7" returns null; null input also
     * returns null.
     */
    public static UploadFileType getUploadFileType(String name) {
			
    	if (name == null) {
    		return null;
    	}
    	
		for(UploadFileType type: UploadFileType.values()){            
	        if(type.name().equalsIgnoreCase(name)){               
	            return type;
	        }
	    }      
			
		return null;
    }
		
	UploadFileType(String fileTypeNumber){
		this.fileTypeNumber = fileTypeNumber;
	}
	
	public String getFileTypeNumber() {
		return this.fileTypeNumber;
	}
}
