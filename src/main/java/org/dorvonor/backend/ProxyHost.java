package org.dorvonor.backend;

import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

import org.dorvonor.ProxyManager;

/**
 * Represents a backend domain
 */
public final class ProxyHost {
	public URL parsedUrl;
	public String url;
	private boolean warned;
	public long weightSum;
	private ArrayList<ProxyNode> nodes;
	public SparseIntArray weights;
	public int status;

	public ProxyHost(){
		this.url = "";
		this.nodes = new ArrayList<>();
		this.weights = new SparseIntArray();
		this.status = 32768; // default
		this.warned = false;
	}

	public ProxyHost(String[] info) {
		try {
			// The first field is the host name, given an https scheme so it parses as a URL. Each
			// later field is one node. Fields that ProxyNode rejects with IllegalArgumentException
			// are skipped and add nothing to weightSum.
			final String spec = "https://" + info[0];
			this.parsedUrl = new URL(spec);
			this.url = spec;
			this.warned = false;
			this.status = 32768; // default
			this.nodes = new ArrayList<>(info.length);
			this.weights = new SparseIntArray();
			for(int i=1; i<info.length; ++i) {
				try {
					final ProxyNode node = new ProxyNode(info[i]);
					weightSum += node.getRange().getWeight();
					nodes.add(node);
				} catch(IllegalArgumentException ex) { }
			}
		} catch (MalformedURLException e) {
			// For a malformed host name the object keeps an empty url, no nodes and weightSum 0,
			// so tryConnect returns at once.
			this.url = "";
			this.status = 32768; // default
			this.nodes = new ArrayList<>();
			e.printStackTrace();
		}
	}

	public final void tryConnect(Handler handler, String token) {
		this.status = 32771;
		final ProxyTable table = new ProxyTable(this.url, token);
		final int size = nodes.size();
		// With no nodes the call returns here, but status is already 32771.
		if(size <= 0) return;
		while(true) {
			int s = -1;
			int ok = -1;
			// The start node comes from the low 12 bits of the clock. For example, 0x1234 & 0xfff
			// = 0x234 = 564, and 564 % 5 = 4.
			int idx = ((int)System.currentTimeMillis() & 0x000fff) % size;
			ProxyNode node = nodes.get(idx);
			Random random = new Random();
			final ValueRange range = node.getRange();
			final int imin = range.toIndex(range.getLower());
			final int imax = range.toIndex(range.getUpper());
			final int icount = imax - imin;
			// failed registrations tolerated before another node is picked
			int retries = 2;
			for(int r=imin; r<=imax; ++r) {
				// A status of 32769 set elsewhere ends the search between attempts.
				if(this.status == 32769) {
					return;
				}
				int seed = random.nextInt(icount) + imin;
				s = table.lookup(seed);
				ok = -1;
				if(s > 0){
					String info = ProxyNode.getProxyInfo(seed);
					// After a hit, the generator is reseeded with the looked-up value, so the
					// following seeds repeat for that value.
					random.setSeed(s);
					ProxyManager.registerProxy(s, this.url, seed);
					if(ProxyManager.doSpeedTest(s) == 0) {
						if(ProxyManager.addProxyInfo(s, parsedUrl.getHost(), this.url, info) == 0) {
							this.status = 32770;
							ok = 1;
						} else {
							ok = 0;
						}
					}
				}
				if(ok == 1) break;
				// A lookup miss or a failed speed test (ok still -1) leaves this node at once.
				// Only failed addProxyInfo calls use up retries, and three of them are allowed
				// before the node is dropped.
				if(retries <= 0 || ok == -1) break;
				if(ok == 0) {
					retries--;
					// Only the first failure on this host sends 8194 with the table label. Later
					// failures send 32772, and setHosts does not reset this.
					if(!warned) {
						Message msg = new Message();
						msg.what = 8194;
						msg.obj = table.label;
						handler.sendMessage(msg);
						warned = true;
					} else {
						Message msg = new Message();
						msg.what = 32772;
						handler.sendMessage(msg);
					}
				}
			}
			if(ok == 1) {
				Message msg = new Message();
				msg.what = 4096;
				handler.sendMessage(msg);
				return;
			}
		}
	}

	/**
	 * Replaces the nodes in place and keeps warned and weights. If the host name is malformed,
	 * nothing is changed.
	 */
	public final void setHosts(String[] hosts){
		try {
			final String spec = "https://" + hosts[0];
			this.parsedUrl = new URL(spec);
			this.url = spec;
			nodes.clear();
			weightSum = 0;
			status = 32768;
			for(int i=1; i<hosts.length; ++i) {
				try {
					final ProxyNode node = new ProxyNode(hosts[i]);
					weightSum += node.getRange().getWeight();
					nodes.add(node);
				} catch(IllegalArgumentException ex) { }
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
}
