/*
 * Drives the running game from the menu through mode select to the purchase prompt (state 67) and
 * checks the flag youxishoufei and the "MMKPBa" record store, while the stub SMS connection's
 * static paid switch decides whether billing succeeds. The first test leaves the game on the
 * prompt, where the second test starts.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.cldc.sms.Connection;

/** Runs in name order: mode select first, then the purchase check it leads to. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest {
	@BeforeClass
	public static void menu() throws Exception {
		Phone.toMenu();
	}

	/**
	 * Passing true creates the store if it is missing, so an absent store counts as zero records.
	 * The store is closed again before the count is returned.
	 */
	static int records() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("MMKPBa", true);
		int n = rs.getNumRecords();
		rs.closeRecordStore();
		return n;
	}

	@Test
	public void modeSelectCyclesThreeModesAndGoesToThePurchaseCheck() throws Exception {
		Phone.key(Phone.FIRE);
		Phone.awaitState(11);
		// CompeteMode starts at 2. DOWN steps it to 0, and the UP and 50 keys together bring it to
		// 1.
		assertEquals("practice first", 2, Phone.i("CompeteMode"));
		Phone.key(Phone.DOWN);
		assertEquals(0, Phone.i("CompeteMode"));
		Phone.keys(Phone.UP, 50);
		assertEquals(1, Phone.i("CompeteMode"));
		Phone.key(Phone.SOFT_LEFT);
		Phone.awaitState(67);
	}

	@Test
	public void purchaseUnpaidStaysThenPaidIsStoredAndReadBack() throws Exception {
		Phone.key(Phone.FIRE);
		// While Connection.paid is false, the stub's send throws an IOException. The flag
		// therefore stays unset and the prompt stays open.
		assertFalse((Boolean) Phone.get(Phone.game, "youxishoufei"));
		assertEquals("refused: still on the prompt", 67, Phone.i("GameState"));
		assertEquals("nothing stored", 0, records());
		Phone.key(Phone.SOFT_RIGHT);
		Phone.awaitState(11);

		Phone.key(Phone.UP);
		assertEquals("friendly", 0, Phone.i("CompeteMode"));
		Phone.key(Phone.FIRE);
		Phone.awaitState(67);
		// With paid set, the stub's send returns normally, so confirming reaches state 4 and
		// stores exactly one record.
		Connection.paid = true;
		Phone.key(Phone.SOFT_LEFT);
		Phone.awaitState(4);
		assertTrue((Boolean) Phone.get(Phone.game, "youxishoufei"));
		assertEquals(1, records());

		// a new run: the flag only in the store
		Phone.set(Phone.game, "youxishoufei", false);
		// Billing is refused again, so reaching state 4 straight from mode select depends on the
		// stored record.
		Connection.paid = false;
		Phone.key(Phone.SOFT_RIGHT);
		Phone.awaitState(3);
		Phone.key(Phone.FIRE);
		Phone.awaitState(11);
		Phone.key(Phone.FIRE);
		Phone.awaitState(4);
	}
}
