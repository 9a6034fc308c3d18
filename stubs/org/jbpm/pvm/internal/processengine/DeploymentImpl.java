// 代替 jBPM 4 (stand-in for jBPM 4): 只含本项目调用的成员
package org.jbpm.pvm.internal.processengine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.jbpm.api.NewDeployment;

public class DeploymentImpl implements NewDeployment {

	private final ProcessEngineImpl engine;
	final Map<String, byte[]> resources = new LinkedHashMap<String, byte[]>();
	String id, name, state;
	long timestamp;

	DeploymentImpl(ProcessEngineImpl engine) {
		this.engine = engine;
	}

	// zip 中的每个文件作为一个资源, 名称为其在 zip 中的路径
	public NewDeployment addResourcesFromZipInputStream(ZipInputStream zipInputStream) {
		try {
			for (ZipEntry entry = zipInputStream.getNextEntry(); entry != null; entry = zipInputStream.getNextEntry()) {
				if (entry.isDirectory()) continue;
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = zipInputStream.read(buffer)) > 0;) bytes.write(buffer, 0, n);
				resources.put(entry.getName(), bytes.toByteArray());
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return this;
	}

	public String deploy() {
		return engine.deploy(this);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
