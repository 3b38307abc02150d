package com.caldazo.sm.agent.blackberry.file;

/**
 * A request to push the finished files of one file type from a directory.
 */
public class FilePushRequest {

    final String filenameRoot;
    final String directory;

    public FilePushRequest(String filenameRoot, String directory) {
        this.filenameRoot = filenameRoot;
        this.directory = directory;
    }
}
