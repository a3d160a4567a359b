/*
 * Hibernate test entity holding a name, owner, amount, creation date and an embedded place. Once
 * the byOwner filter is enabled on a session with an owner parameter, queries return only that
 * owner's rows.
 */
package chances.commons.test.model;

import java.util.Date;

import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.Filter;
import org.hibernate.annotations.FilterDef;
import org.hibernate.annotations.ParamDef;

/** Test entity; the byOwner filter keeps one owner's rows. */
@Entity
@FilterDef(name = "byOwner", parameters = @ParamDef(name = "owner", type = "string"))
@Filter(name = "byOwner", condition = "owner = :owner")
public class Item {
	/**
	 * Hibernate assigns the id on save, so it stays null on a new instance.
	 */
	@Id @GeneratedValue
	private Long id;
	private String name;
	private String owner;
	private Integer amount;
	private Date created;
	/**
	 * The place's columns live in the item's own table. The field starts as an empty Place so a
	 * new item has one to fill in.
	 */
	@Embedded
	private Place place = new Place();

	public Item() {
	}

	/**
	 * Leaves id for generation and the place empty.
	 */
	public Item(String name, String owner, Integer amount, Date created) {
		this.name = name;
		this.owner = owner;
		this.amount = amount;
		this.created = created;
	}

	@Embeddable
	public static class Place {
		private String city;
		/**
		 * Primitive, so it is 0 until set.
		 */
		private int zip;
		public String getCity() { return city; }
		public void setCity(String city) { this.city = city; }
		public int getZip() { return zip; }
		public void setZip(int zip) { this.zip = zip; }
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getOwner() { return owner; }
	public Integer getAmount() { return amount; }
	public Date getCreated() { return created; }
	public Place getPlace() { return place; }
}
