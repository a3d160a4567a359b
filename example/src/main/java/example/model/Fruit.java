/*
 * JPA entity for a fruit with a generated id, a unique name, an owner, an amount, a creation date
 * and a kind code; FruitTreeBuilder groups tree nodes by kind, and FruitAction.check tests names
 * for clashes.
 */
package example.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
public class Fruit {
	@Id @GeneratedValue
	private Long id;
	/**
	 * Unique, so that one name maps to one fruit, which FruitAction.check depends on.
	 */
	@Column(unique = true)
	private String name;
	private String owner;
	private Integer amount;
	private Date created;
	/** 1 = tree fruit (needs an owner), 2 = berry */
	private String kind;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getOwner() { return owner; }
	public void setOwner(String owner) { this.owner = owner; }
	public Integer getAmount() { return amount; }
	public void setAmount(Integer amount) { this.amount = amount; }
	public Date getCreated() { return created; }
	public void setCreated(Date created) { this.created = created; }
	public String getKind() { return kind; }
	public void setKind(String kind) { this.kind = kind; }
}
