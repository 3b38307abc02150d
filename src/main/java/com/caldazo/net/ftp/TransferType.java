/*
 * Pairs each transfer type with its Apache Commons Net file type constant, held in fileType.
 */
package com.caldazo.net.ftp;

import org.apache.commons.net.ftp.FTP;

/**
 * The FTP transfer types.
 */
public enum TransferType {
	BINARY(FTP.BINARY_FILE_TYPE),
	ASCII(FTP.ASCII_FILE_TYPE);

	final int fileType;

	TransferType(final int fileType)
	{
		this.fileType = fileType;
	}
}
