// Stand-in for the file server: writes the file under the folder setting fileserver.dir.
package com.weltato.fileserver.service;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class FileXmlService {

    @Value("${fileserver.dir:${java.io.tmpdir}/wisdom-files}")
    private String dir;

    public String uploadXmlToServer(long userId, String xml, String fileName) {
        try {
            Path path = Paths.get(dir, String.valueOf(userId), fileName);
            Files.createDirectories(path.getParent());
            return Files.write(path, xml.getBytes(StandardCharsets.UTF_8)).toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
