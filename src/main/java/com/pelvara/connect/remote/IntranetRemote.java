/*
 * Drives a remote device over a Telnet connection by turning each public method call into one
 * command string and sending it. getInstance must be called first: its first call builds the
 * single object and gets the shared Telnet from Telnet.getInstance with the given address and
 * port, and later calls return that same object. Each command method passes its own method name,
 * read by reflection, to TelnetCommand.getCommand and hands the result to telnet.send, skipping
 * the send when no Telnet is held. Disconnect alone looks up no command and calls
 * telnet.disconnect instead.
 */
package com.pelvara.connect.remote;

public class IntranetRemote {
	/**
	 * Set once by the first getInstance call and never cleared afterwards, not even by Disconnect.
	 */
	private static IntranetRemote instance = null; // singleton
	/**
	 * Shared by every command method; if Telnet.getInstance yields null it stays null, and then
	 * each command method returns without sending anything.
	 */
	private static Telnet telnet = null;

	/**
	 * Private, so getInstance is the only way to obtain an object.
	 */
	private IntranetRemote() {
		
	}

	/**
	 * The address and port only take effect on the first call; a later call with a different
	 * address still returns the object bound to the first one. Because telnet is assigned only
	 * inside this branch, a null result from Telnet.getInstance is not retried, since instance is
	 * already non-null on the next call.
	 */
	public static IntranetRemote getInstance(String projectrorIP, int portNo) {
		if (instance == null) {
			instance = new IntranetRemote();
			// Both static fields are written here and nowhere else in this class.
			telnet = Telnet.getInstance(projectrorIP, portNo);
		}
		return instance;
	}

	public void AspectRatio() {
		// The empty anonymous class is declared inside this method, so
		// getEnclosingMethod().getName() yields this method's own name, here "AspectRatio", and
		// that string is the key given to TelnetCommand.getCommand. Renaming any command method
		// therefore changes the key it looks up, so method names must stay in step with the keys
		// getCommand knows.
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		// The lookup above runs before this check, so getCommand is still called even when there
		// is no Telnet to send to.
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * Same pattern with the key "AvMute"; this and Mute are separate keys, and each sends only its
	 * own command.
	 */
	public void AvMute() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void BNC() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Brightness() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Component() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Contrast() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void DB() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void DVID() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * Unlike the other public methods, it looks up no command. It calls telnet.disconnect and
	 * leaves instance and telnet set, so a later getInstance returns this same object still
	 * holding the same Telnet.
	 */
	public void Disconnect() {
		if (telnet != null) {
			telnet.disconnect();
		}
	}

	public void DisplayPort() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Down() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * Sends whatever getCommand returns for the key "Empty"; nothing in this class inspects the
	 * command string before passing it to send.
	 */
	public void Empty() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Enter() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Exit() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * Takes no amount: each call sends the command for its key once, and any repeat count is left
	 * to the caller. The same holds for FocusIncrease and the other Increase and Decrease methods.
	 */
	public void FocusDecrease() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void FocusIncrease() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Freeze() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Gamma() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * Keys match case and digits exactly, so HDMI1, HDMI2 and HDMI3 each look up a different
	 * command.
	 */
	public void HDMI1() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void HDMI2() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void HDMI3() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * HKeystoneDecrease and HKeystoneIncrease are two independent keys; this class keeps no
	 * keystone value between calls.
	 */
	public void HKeystoneDecrease() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void HKeystoneIncrease() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Home() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * HotKeyF1, HotKeyF2 and HotKeyF3 differ only in the trailing digit of the name, which is
	 * enough to give each its own key.
	 */
	public void HotKeyF1() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void HotKeyF2() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void HotKeyF3() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Info() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Left() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void LensHLeft() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void LensHRight() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void LensShift() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void LensVLeft() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void LensVRight() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Menu() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Mode() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * MouseLeftClick and MouseRightClick are separate from the RemoteMouse keys further down;
	 * renaming either group would merge nothing, it would only change the strings looked up.
	 */
	public void MouseLeftClick() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void MouseRightClick() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Mute() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * Num0 to Num9 give ten separate keys, one method per digit; no method here takes a digit as a
	 * parameter.
	 */
	public void Num0() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Num1() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Num2() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Num3() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Num4() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Num5() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Num6() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Num7() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Num8() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Num9() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void PIP() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Pattern() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * Sends its command through the same Telnet as any other; it does not call disconnect, so the
	 * connection held in telnet is left in place.
	 */
	public void PowerOff() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void PowerOn() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void ReSync() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * The five RemoteMouse methods (Down, Enter, Left, Right, Up) each send one command per call
	 * and keep no pointer position in this class.
	 */
	public void RemoteMouseDown() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void RemoteMouseEnter() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void RemoteMouseLeft() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void RemoteMouseRight() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void RemoteMouseUp() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * Java keywords are case-sensitive, so "Return" with a capital R is a legal method name, and
	 * that capitalised form is the key sent to getCommand.
	 */
	public void Return() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Right() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void SVideo() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void SleepTimer() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Source() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * The key is "ThreeD"; a key starting with a digit could not be reached this way, because a
	 * Java method name cannot begin with one.
	 */
	public void ThreeD() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Up() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * VGA1 and VGA2 follow the same rule as the HDMI methods: the trailing digit is part of the
	 * key.
	 */
	public void VGA1() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void VGA2() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void VKeystoneDecrease() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void VKeystoneIncrease() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void Video() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * VoltageTriggerOff and VoltageTriggerOn are separate keys; this class does not track which
	 * one was sent last.
	 */
	public void VoltageTriggerOff() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void VoltageTriggerOn() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * VolumeDecrease and VolumeIncrease are independent of Mute and AvMute; a volume call sends
	 * only its own command.
	 */
	public void VolumeDecrease() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void VolumeIncrease() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * Zoom, ZoomDecrease and ZoomIncrease are three distinct keys; Zoom itself carries no
	 * direction or amount.
	 */
	public void Zoom() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	public void ZoomDecrease() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

	/**
	 * A new command is added by writing another method in this same pattern, whose name is exactly
	 * the key TelnetCommand.getCommand expects.
	 */
	public void ZoomIncrease() {
		String command = TelnetCommand.getCommand(new Object() {
		}.getClass().getEnclosingMethod().getName());
		if (telnet != null) {
			telnet.send(command);
		}
	}

}
